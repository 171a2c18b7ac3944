/*
 * Request body that adds a single amount, sent as a string.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class AmountParams extends BaseRequest {
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
