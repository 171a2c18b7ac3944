/*
 * Request body for one page of investment records, with the page number held as a string.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class InvestRecordParams extends BaseRequest {
    private String pageNo;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
