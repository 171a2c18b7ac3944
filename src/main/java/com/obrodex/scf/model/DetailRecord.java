/*
 * Plain holder of nine display strings for one repayment row, each stored as given with no parsing
 * or formatting. The setter notes give each slot's meaning, which differs from the field name. A
 * row is built through the setters and shown through the getters, so a slot left unset reads back
 * as null.
 */
package com.obrodex.scf.model;

/**
 * Repayment ("回款") record row. Each field is a row slot; the setter notes say what the list
 * puts in it.
 */
public class DetailRecord {

    private String title;
    private String subtitle;
    private String balance;
    private String time;
    private String status;
    private String date;
    private String startTime;
    private String endTime;
    private String remark;

    /** Product name. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Number of periods. */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** Amount of the period. */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /** Capital of the period. */
    public void setTime(String time) {
        this.time = time;
    }

    /** Interest of the period. */
    public void setStatus(String status) {
        this.status = status;
    }

    /** Term ("账期"), first part of the date line. */
    public void setDate(String date) {
        this.date = date;
    }

    /** Interest start date, start of the date line. */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /** Expected repayment date, end of the date line. */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getters return the stored strings unchanged; nothing is derived or combined in this
     * class.
     */
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBalance() {
        return balance;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }
}
