/*
 * Request body naming a station message by noticeId rather than by article id.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class MessageDetailParams extends BaseRequest {
    private String noticeId;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
