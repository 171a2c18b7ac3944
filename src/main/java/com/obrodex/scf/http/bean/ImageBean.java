/*
 * Read-only pair of an image address and its click target.
 */
package com.obrodex.scf.http.bean;

/**
 * A banner or guide image; linkUrl is empty when a click opens nothing.
 */
public class ImageBean {
    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
