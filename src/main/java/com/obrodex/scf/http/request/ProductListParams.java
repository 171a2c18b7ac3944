/*
 * Carries filter, sort and paging values for a product list request: business type, period
 * category, sort type and sort tag as Strings, plus an int page number.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ProductListParams extends BaseRequest {
    private String businessType;
    /**
     * Serialized under the key "carrentPg" even though the getter and setter call it pageNo; to
     * change the key sent, change the annotation, not the field name.
     */
    @SerializedName("carrentPg")
    private int pageNo;
    private String periodCategory;
    private String sortType;
    private String sortTypeTag;

    public String getBusinessType() {
        return this.businessType;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public String getPeriodCategory() {
        return this.periodCategory;
    }

    public String getSortType() {
        return this.sortType;
    }

    public String getSortTypeTag() {
        return this.sortTypeTag;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPeriodCategory(String periodCategory) {
        this.periodCategory = periodCategory;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setSortTypeTag(String sortTypeTag) {
        this.sortTypeTag = sortTypeTag;
    }
}
