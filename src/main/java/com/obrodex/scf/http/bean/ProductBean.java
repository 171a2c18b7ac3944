/*
 * One product entry with id, name, rate, remaining amount, progress, status, period fields and
 * tender start data. Numeric fields are primitives, so keys absent from the JSON leave 0, and
 * callers cannot tell an absent value from a real zero. No method derives one field from another;
 * each getter returns exactly what was stored.
 */
package com.obrodex.scf.http.bean;

public class ProductBean {
    /**
     * Unlike the int fields, this is a long, so it can hold values above 2147483647; the class
     * assigns it no unit.
     */
    private long distanceTenderStart;
    private int intProgress;
    private int period;
    private int periodCategory;
    private int periodType;
    private String productId;
    private String productNm;
    /**
     * rate and remaining are doubles, so decimal values such as 0.1 are held only approximately.
     */
    private double rate;
    private double remaining;
    private int status;
    /**
     * tenderStart is text, kept apart from the long distanceTenderStart, and nothing here keeps
     * the two in agreement.
     */
    private String tenderStart;

    public long getDistanceTenderStart() {
        return distanceTenderStart;
    }

    public int getIntProgress() {
        return intProgress;
    }

    public int getPeriod() {
        return period;
    }

    public int getPeriodCategory() {
        return periodCategory;
    }

    public int getPeriodType() {
        return periodType;
    }

    public String getProductId() {
        return productId;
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

    public int getStatus() {
        return status;
    }

    public String getTenderStart() {
        return tenderStart;
    }

    public void setDistanceTenderStart(long distanceTenderStart) {
        this.distanceTenderStart = distanceTenderStart;
    }

    public void setIntProgress(int intProgress) {
        this.intProgress = intProgress;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriodCategory(int periodCategory) {
        this.periodCategory = periodCategory;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTenderStart(String tenderStart) {
        this.tenderStart = tenderStart;
    }
}
