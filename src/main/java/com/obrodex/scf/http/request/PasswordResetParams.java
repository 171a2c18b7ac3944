/*
 * Holds the mobile number, check code and new password for a password reset request.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class PasswordResetParams extends BaseRequest {
    /**
     * The annotation fixes the JSON key to "mCheckCode", so renaming the Java field does not
     * change what is sent.
     */
    @SerializedName("mCheckCode")
    private String checkCode;
    private String mobile;
    private String newPwd;

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNewPwd() {
        return this.newPwd;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
