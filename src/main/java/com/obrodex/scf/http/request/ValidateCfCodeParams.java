/*
 * Holds a mobile phone number and a check code for validation. The accessors drop the field's m
 * prefix, so getCheckCode and setCheckCode read and write mCheckCode.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class ValidateCfCodeParams extends BaseRequest {
    private String mCheckCode;
    private String mobilePhone;

    public String getCheckCode() {
        return this.mCheckCode;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
