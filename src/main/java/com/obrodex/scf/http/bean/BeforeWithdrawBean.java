/*
 * Holds the data read before a withdrawal: balance, bank logo, name and card number, and a fee tip
 * text.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class BeforeWithdrawBean {
    private double balance;
    /**
     * The same two key mappings as in BeforeRechargeBean apply here: bankLogUrl fills bankLogo and
     * acctNo fills bankNo, so card details read the same way from both beans.
     */
    @SerializedName("bankLogUrl")
    private String bankLogo;
    private String bankName;
    @SerializedName("acctNo")
    private String bankNo;
    private String feeTipsPerson;

    public double getBalance() {
        return balance;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getFeeTipsPerson() {
        return feeTipsPerson;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setFeeTipsPerson(String feeTipsPerson) {
        this.feeTipsPerson = feeTipsPerson;
    }
}
