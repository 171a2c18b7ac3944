/*
 * Holds one bank's code, name, logo address and remark, each a String read and written through
 * plain getters and setters.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class BankBean {
    private String bankCode;
    /**
     * Gson fills bankLogo from the JSON key bankLogUrl; the field can be renamed freely, but
     * changing this key leaves the logo null.
     */
    @SerializedName("bankLogUrl")
    private String bankLogo;
    private String bankName;
    private String remark;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRemark() {
        return remark;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
