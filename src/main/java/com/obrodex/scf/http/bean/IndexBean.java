/*
 * Groups three lists read from one JSON object: two lists of ImageBean and one of ProductBean.
 * Each field is bound to a differently named key, e.g. productVos fills productList, and an absent
 * key leaves that list null rather than empty.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexBean {
    @SerializedName("indexBanners")
    private List<ImageBean> bannerList;
    @SerializedName("appIndexButtomImages")
    private List<ImageBean> bottomList;
    @SerializedName("productVos")
    private List<ProductBean> productList;

    public List<ImageBean> getBannerList() {
        return bannerList;
    }

    public List<ImageBean> getBottomList() {
        return bottomList;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setBannerList(List<ImageBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBottomList(List<ImageBean> bottomList) {
        this.bottomList = bottomList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }
}
