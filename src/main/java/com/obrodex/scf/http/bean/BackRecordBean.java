/*
 * Plain data holder for one record of amounts, capital, interest, dates, period and product name,
 * with every value held as a String behind a matching getter and setter. No method here parses,
 * formats or checks a value, so numeric or date handling, and any null check, is left to whoever
 * reads the fields. No field carries @SerializedName, so a name-based JSON mapper fills each one
 * only from a key spelled exactly like the field, e.g. sycaptial as written.
 */
package com.obrodex.scf.http.bean;

public class BackRecordBean {
    /**
     * Amounts are kept as text, so any sum or comparison needs parsing first, and a blank or null
     * value passes through unchanged.
     */
    private String benQiAmount;
    private String benQiCapital;
    private String benQiInterest;
    private String expectDate;
    private String interestStartTime;
    private String period;
    private String productNm;
    private String sycaptial;
    private String zhangQi;

    public String getBenQiAmount() {
        return benQiAmount;
    }

    public String getBenQiCapital() {
        return benQiCapital;
    }

    public String getBenQiInterest() {
        return benQiInterest;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public String getInterestStartTime() {
        return interestStartTime;
    }

    public String getPeriod() {
        return period;
    }

    public String getProductNm() {
        return productNm;
    }

    public String getSycaptial() {
        return sycaptial;
    }

    public String getZhangQi() {
        return zhangQi;
    }

    public void setBenQiAmount(String benQiAmount) {
        this.benQiAmount = benQiAmount;
    }

    public void setBenQiCapital(String benQiCapital) {
        this.benQiCapital = benQiCapital;
    }

    public void setBenQiInterest(String benQiInterest) {
        this.benQiInterest = benQiInterest;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setInterestStartTime(String interestStartTime) {
        this.interestStartTime = interestStartTime;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProductNm(String productNm) {
        this.productNm = productNm;
    }

    public void setSycaptial(String sycaptial) {
        this.sycaptial = sycaptial;
    }

    public void setZhangQi(String zhangQi) {
        this.zhangQi = zhangQi;
    }
}
