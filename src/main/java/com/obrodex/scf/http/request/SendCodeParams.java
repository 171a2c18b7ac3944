/*
 * Holds the mobile phone number, a module value and an image verification code for a code-sending
 * request. It has plain getters and setters and no checks on the values.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class SendCodeParams extends BaseRequest {
    private String mobilePhone;
    private String module;
    private String vfImageCode;

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getModule() {
        return this.module;
    }

    public String getVfImageCode() {
        return this.vfImageCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setVfImageCode(String vfImageCode) {
        this.vfImageCode = vfImageCode;
    }
}
