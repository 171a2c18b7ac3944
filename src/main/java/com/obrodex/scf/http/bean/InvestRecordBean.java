/*
 * One investment record with status, amount, date, period type name, project name and repay method
 * name, all kept as text with plain getters and setters.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class InvestRecordBean {
    /**
     * The JSON key is the all-lowercase businestatus while the field is camel case; Gson matches
     * keys exactly, so this annotation is what binds the status.
     */
    @SerializedName("businestatus")
    private String busineStatus;
    /**
     * Amount and date are Strings, so nothing here parses them, and a malformed value passes on
     * unchanged.
     */
    private String investAmount;
    private String investDate;
    private String periodTypeName;
    private String projectName;
    private String repayMethodName;

    public String getBusineStatus() {
        return busineStatus;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getInvestDate() {
        return investDate;
    }

    public String getPeriodTypeName() {
        return periodTypeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRepayMethodName() {
        return repayMethodName;
    }

    public void setBusineStatus(String busineStatus) {
        this.busineStatus = busineStatus;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public void setInvestDate(String investDate) {
        this.investDate = investDate;
    }

    public void setPeriodTypeName(String periodTypeName) {
        this.periodTypeName = periodTypeName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRepayMethodName(String repayMethodName) {
        this.repayMethodName = repayMethodName;
    }
}
