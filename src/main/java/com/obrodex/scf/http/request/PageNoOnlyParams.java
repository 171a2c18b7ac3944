/*
 * The page number is fixed at construction and, having no setter, cannot change afterwards.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

/**
 * Carries only the page number, as a string.
 */
public class PageNoOnlyParams extends BaseRequest {
    private String pageNo;

    public PageNoOnlyParams(String pageNo) {
        this.pageNo = pageNo;
    }
}
