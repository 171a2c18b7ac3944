/*
 * Carries the mobile phone, password, verification code and a memberIdZ value for a registration
 * request. Each is a String set through its own setter before the request is sent.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

/**
 * Extends BaseRequest, so Gson also serializes any fields declared in that superclass.
 */
public class RegisterParams extends BaseRequest {
    private String memberIdZ;
    private String mobilePhone;
    private String password;
    private String vfCode;

    public String getMemberIdZ() {
        return this.memberIdZ;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getPassword() {
        return this.password;
    }

    public String getVfCode() {
        return this.vfCode;
    }

    public void setMemberIdZ(String memberIdZ) {
        this.memberIdZ = memberIdZ;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVfCode(String vfCode) {
        this.vfCode = vfCode;
    }
}
