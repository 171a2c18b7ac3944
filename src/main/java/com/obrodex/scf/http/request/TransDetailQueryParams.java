/*
 * Carries an int current page and a jdFlag string for a transaction detail query. A page left
 * unset stays 0.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class TransDetailQueryParams extends BaseRequest {
    private int currentPage;
    private String jdFlag;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getJdFlag() {
        return this.jdFlag;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setJdFlag(String jdFlag) {
        this.jdFlag = jdFlag;
    }
}
