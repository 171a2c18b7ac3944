/*
 * Carries the card-binding fields sent with a request: a bank code and card number, the phone
 * number tied to the card, and the holder's name and ID number. Each is a String that stays null
 * until its setter runs.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

/**
 * Extends BaseRequest like the other request classes, so Gson also serializes any fields declared
 * there.
 */
public class BindCardParams extends BaseRequest {
    private String bankCode;
    private String bankNo;
    private String bankPhoneNo;
    private String idName;
    private String idNo;

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankNo() {
        return this.bankNo;
    }

    public String getBankPhoneNo() {
        return this.bankPhoneNo;
    }

    public String getIdName() {
        return this.idName;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankPhoneNo(String bankPhoneNo) {
        this.bankPhoneNo = bankPhoneNo;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
