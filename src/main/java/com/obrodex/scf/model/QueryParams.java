/*
 * Plain holder of four display strings for a product record or repayment plan row. Although the
 * names suggest query filters, the code only stores the texts and returns them as given, with null
 * for any slot left unset.
 */
package com.obrodex.scf.model;

/**
 * Row of the product record / repayment plan lists: four display texts.
 */
public class QueryParams {

    private String productType;
    private String beginTime;
    private String endTime;
    private String sortField;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
}
