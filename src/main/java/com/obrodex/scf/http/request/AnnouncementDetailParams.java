/*
 * Request body naming the article whose announcement detail is requested.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class AnnouncementDetailParams extends BaseRequest {
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
