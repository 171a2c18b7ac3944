/*
 * Bundles a product's category, details, plan list and record list into one object through plain
 * setters. Nothing here fetches or combines the parts, so each one stays null until a caller sets
 * it. Unlike ProductContainerBean, no field carries @SerializedName.
 */
package com.obrodex.scf.http.bean;

import java.util.List;

public class ProductDetailsZip {
    private ProductCategoryBean category;
    private ProductDetailsBean details;

    public ProductCategoryBean getCategory() {
        return category;
    }

    public ProductDetailsBean getDetails() {
        return details;
    }

    public List<ProductPlanBean> getPlanList() {
        return planList;
    }

    public List<ProductRecordBean> getRecordList() {
        return recordList;
    }

    private List<ProductPlanBean> planList;

    private List<ProductRecordBean> recordList;

    public void setCategory(ProductCategoryBean category) {
        this.category = category;
    }

    public void setDetails(ProductDetailsBean details) {
        this.details = details;
    }

    public void setPlanList(List<ProductPlanBean> planList) {
        this.planList = planList;
    }

    public void setRecordList(List<ProductRecordBean> recordList) {
        this.recordList = recordList;
    }
}
