/*
 * Read-only title, creation time and content of one announcement, exposed only through getters.
 */
package com.obrodex.scf.http.bean;

/**
 * Same keys as MessageDetailBean; articleContent holds HTML for the detail web view.
 */
public class AnnouncementDetailBean {
    private String articleTitle;
    private String createTime;
    private String articleContent;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getArticleContent() {
        return articleContent;
    }
}
