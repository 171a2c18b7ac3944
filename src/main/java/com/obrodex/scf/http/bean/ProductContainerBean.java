/*
 * Pairs a product category with product details read from one JSON object. The details come from
 * the key invdetail, and either field is null when its key is absent.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class ProductContainerBean {
    @SerializedName("category")
    private ProductCategoryBean category;
    @SerializedName("invdetail")
    private ProductDetailsBean details;

    public ProductCategoryBean getCategory() {
        return category;
    }

    public ProductDetailsBean getDetails() {
        return details;
    }

    public void setCategory(ProductCategoryBean category) {
        this.category = category;
    }

    public void setDetails(ProductDetailsBean details) {
        this.details = details;
    }
}
