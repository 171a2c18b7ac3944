/*
 * Full details of one product: amounts, rate, progress, period, repay method, tender window,
 * dates, descriptions and an image list. Most getters return the stored field directly. Four text
 * getters (repayMethodName, tenderEnd, tenderStart, valueDate) instead pass the value through
 * CommonUtils.nullToEmpty. The setters store values exactly as given, so the raw fields can still
 * hold null.
 */
package com.obrodex.scf.http.bean;

import com.obrodex.scf.format.CommonUtils;

import java.util.List;

public class ProductDetailsBean {
    /**
     * Money and rate fields are doubles, so keys absent from the JSON leave 0.0.
     */
    private double amount;
    /**
     * The getter hands back this same list object, so changes a caller makes to it also change
     * this bean's list.
     */
    private List<String> companyImages;
    private double minCompactMoney;
    private double payProgress;
    /**
     * period is text here while periodType is an int; ProductBean keeps period as an int, so
     * copying between the two needs conversion.
     */
    private String period;
    private int periodType;
    private String productContent;
    private String productNm;
    private double rate;
    private double remaining;
    /**
     * repayMethod is the numeric code and repayMethodName its text; nothing in this class ties
     * them together, so setting one does not update the other.
     */
    private int repayMethod;
    private String repayMethodName;
    private String safeguardDesc;
    private int status;
    private String tenderEnd;
    private String tenderStart;
    /**
     * unitPrice is text while amount and minCompactMoney are doubles, so comparing them needs
     * parsing first.
     */
    private String unitPrice;
    private String valueDate;

    public double getAmount() {
        return amount;
    }

    public List<String> getCompanyImages() {
        return companyImages;
    }

    public double getMinCompactMoney() {
        return minCompactMoney;
    }

    public double getPayProgress() {
        return payProgress;
    }

    public String getPeriod() {
        return period;
    }

    public int getPeriodType() {
        return periodType;
    }

    public String getProductContent() {
        return productContent;
    }

    public String getProductNm() {
        return productNm;
    }

    public double getRate() {
        return rate;
    }

    public double getRemaining() {
        return remaining;
    }

    public int getRepayMethod() {
        return repayMethod;
    }

    public String getRepayMethodName() {
        // The stored name goes through CommonUtils.nullToEmpty instead of being returned directly,
        // so a null field may not read back as null.
        return CommonUtils.nullToEmpty(repayMethodName);
    }

    public String getSafeguardDesc() {
        return safeguardDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getTenderEnd() {
        // tenderEnd and tenderStart go through the same helper, so both ends of the window are
        // read the same way even when the raw fields were never set.
        return CommonUtils.nullToEmpty(tenderEnd);
    }

    public String getTenderStart() {
        return CommonUtils.nullToEmpty(tenderStart);
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getValueDate() {
        return CommonUtils.nullToEmpty(valueDate);
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCompanyImages(List<String> companyImages) {
        this.companyImages = companyImages;
    }

    public void setMinCompactMoney(double minCompactMoney) {
        this.minCompactMoney = minCompactMoney;
    }

    public void setPayProgress(double payProgress) {
        this.payProgress = payProgress;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public void setProductNm(String productNm) {
        this.productNm = productNm;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }

    public void setRepayMethod(int repayMethod) {
        this.repayMethod = repayMethod;
    }

    public void setRepayMethodName(String repayMethodName) {
        this.repayMethodName = repayMethodName;
    }

    public void setSafeguardDesc(String safeguardDesc) {
        this.safeguardDesc = safeguardDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTenderEnd(String tenderEnd) {
        this.tenderEnd = tenderEnd;
    }

    public void setTenderStart(String tenderStart) {
        this.tenderStart = tenderStart;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
}
