/*
 * Holds the data read before a recharge: balance, bank card details, limit text, counts and fee.
 * Money values are doubles and counts are ints, so keys missing from the JSON leave 0 rather than
 * null.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class BeforeRechargeBean {
    private double balance;
    /**
     * The logo address arrives under bankLogUrl; the field name differs, so this annotation is
     * what binds it.
     */
    @SerializedName("bankLogUrl")
    private String bankLogo;
    private String bankName;
    /**
     * The card number arrives under acctNo; without this mapping bankNo stays null.
     */
    @SerializedName("acctNo")
    private String bankNo;
    private String limitInformation;
    /**
     * The counts here are plain ints with no range check in this class.
     */
    private int memberRechargeNum;
    /**
     * rechargeFee is a double, so a value such as 0.1 is held only approximately.
     */
    private double rechargeFee;
    private int surplusNum;
    private String top;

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

    public String getLimitInformation() {
        return limitInformation;
    }

    public int getMemberRechargeNum() {
        return memberRechargeNum;
    }

    public double getRechargeFee() {
        return rechargeFee;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public String getTop() {
        return top;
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

    public void setLimitInformation(String limitInformation) {
        this.limitInformation = limitInformation;
    }

    public void setMemberRechargeNum(int memberRechargeNum) {
        this.memberRechargeNum = memberRechargeNum;
    }

    public void setRechargeFee(double rechargeFee) {
        this.rechargeFee = rechargeFee;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
