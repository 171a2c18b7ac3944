/*
 * Request body carrying the bank card number to bind.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class RebindCardParams extends BaseRequest {
    private String bankCardNo;

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
