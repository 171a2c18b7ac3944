/*
 * Read-only title, creation time and content of one station message, with the same three keys as
 * the announcement detail.
 */
package com.obrodex.scf.http.bean;

public class MessageDetailBean {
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
