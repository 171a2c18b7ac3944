/*
 * Mutable holder for one announcement row, keeping each of its three plain strings as given.
 * NoticeDraft reuses the same fields for station messages, so a change here changes both kinds of
 * row.
 */
package com.obrodex.scf.model;

/**
 * Announcement row: the article id, and the title and publish date that are shown.
 */
public class Notice {

    private String articleId;
    private String title;
    private String publishDate;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
