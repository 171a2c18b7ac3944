/*
 * One station message list entry: article id, title and creation time text, field for field like
 * AnnouncementBean.
 */
package com.obrodex.scf.http.bean;

public class MessageBean {
    private String articleId;
    private String articleTitle;
    private String createTimeStr;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
