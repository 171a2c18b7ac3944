/*
 * Request body carrying the mobile phone number that is to be checked.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class CheckPhoneParams extends BaseRequest {
    private String mobilePhone;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
