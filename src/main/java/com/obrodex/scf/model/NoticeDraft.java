package com.obrodex.scf.model;

/**
 * Station message row: category holds the article id, title and publish date are shown.
 */
public class NoticeDraft {

    private String category;
    private String title;
    private String publishDate;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
