/*
 * Holds string filters for a paged record query: start and end dates, an mrStatus value, a
 * repayment method and the page number. Each field is set and read through plain accessors and
 * stays null until its setter runs.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class BackRecordParams extends BaseRequest {
    private String endDate;
    private String mrStatus;
    /**
     * pageNo is a String here, unlike the int page fields of the other request classes, so callers
     * pass the page number as text.
     */
    private String pageNo;
    private String repayMethod;
    private String startDate;

    public String getEndDate() {
        return this.endDate;
    }

    public String getMrStatus() {
        return this.mrStatus;
    }

    public String getPageNo() {
        return this.pageNo;
    }

    public String getRepayMethod() {
        return this.repayMethod;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMrStatus(String mrStatus) {
        this.mrStatus = mrStatus;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
