/*
 * Read-only holder for a single income text.
 */
package com.obrodex.scf.http.bean;

/**
 * Expected income, already formatted by the server.
 */
public class IncomeBean {
    private String income;

    public String getIncome() {
        return income;
    }
}
