/*
 * Holds a bank account number together with the bank's code, name and logo address, each a String
 * with a plain getter and setter.
 */
package com.obrodex.scf.http.bean;

public class BankDetailsBean {
    private String bankAccount;
    private String bankCode;
    private String bankLogUrl;
    private String bankName;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogUrl() {
        return bankLogUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogUrl(String bankLogUrl) {
        this.bankLogUrl = bankLogUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
