/*
 * Request body for one page of messages; unlike the other paged requests, its page number is an
 * int.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class MessageParams extends BaseRequest {
    private int pageNo;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
