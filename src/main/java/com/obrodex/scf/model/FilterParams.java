/*
 * Plain holder of four display strings for a recharge or withdraw row. Despite the filter-like
 * names, no value is parsed or checked: the amount, fee, status name and date come back exactly as
 * they were set, and null for any slot left unset.
 */
package com.obrodex.scf.model;

/**
 * Recharge / withdraw record row: startDate the amount line, endDate the fee line, keyword the
 * status name, status the transfer date.
 */
public class FilterParams {

    private String startDate;
    private String endDate;
    private String keyword;
    private String status;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
