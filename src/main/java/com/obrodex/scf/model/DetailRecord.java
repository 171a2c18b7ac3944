package com.obrodex.scf.model;

/**
 * Repayment ("回款") record row. The list fills it with setCode/setName/... and the row layout
 * reads getTitle/getSubtitle/...; each setter names the row slot it fills.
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
    public void setCode(String code) {
        this.title = code;
    }

    /** Number of periods. */
    public void setName(String name) {
        this.subtitle = name;
    }

    /** Amount of the period. */
    public void setAuthor(String author) {
        this.balance = author;
    }

    /** Capital of the period. */
    public void setSource(String source) {
        this.time = source;
    }

    /** Interest of the period. */
    public void setLink(String link) {
        this.status = link;
    }

    /** Term ("账期"), first part of the date line. */
    public void setType(String type) {
        this.date = type;
    }

    /** Interest start date, start of the date line. */
    public void setStatus(String status) {
        this.startTime = status;
    }

    /** Expected repayment date, end of the date line. */
    public void setContent(String content) {
        this.endTime = content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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
