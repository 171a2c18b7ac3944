/*
 * Holds the values for a product query request: product id, quantity, amount, and a coupon id and
 * amount. All are Strings, so callers pass numbers already formatted as text.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ProductQueryParams extends BaseRequest {
    private String amount;
    private String couponAmount;
    /**
     * Only couponId has its JSON key overridden, going out as the lowercase "couponid".
     */
    @SerializedName("couponid")
    private String couponId;
    private String productId;
    private String quantity;

    public String getAmount() {
        return this.amount;
    }

    public String getCouponAmount() {
        return this.couponAmount;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
