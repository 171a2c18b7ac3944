/*
 * Gson holds a user's profile in this class: activation and card-binding state, identity and bank
 * details, risk assessment results, balance and two tokens. It does no computation. Every getter
 * returns the field as stored, and every setter assigns without validation. Most fields map by
 * name, but one is read from a JSON key that differs from its field name. An int field that is
 * missing from the JSON stays 0, and a missing String stays null.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户资料
 */
public class UserBean {

    /**
     * 激活状态
     */
    private int activate;

    /**
     * 耐受风险年龄
     */
    private int age;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 余额
     */
    private double balance;

    /**
     * 绑定银行卡所属银行
     */
    private String bankAccount;

    /**
     * 绑定银行卡预留手机号
     */
    private String bankPhoneNo;

    /**
     * 绑卡状态
     */
    private int bindCardType;

    /**
     * 客户类型
     */
    private String customerType;

    /**
     * 加密手机
     */
    @SerializedName("enCodePhone")
    private String encodePhone;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 邀请码
     */
    private String invitationCode;

    /**
     * 长token
     */
    private String longToken;

    /**
     * ID
     */
    private String memberId;

    /**
     * 实名认证
     */
    private String realCd;

    /**
     * 真实姓名
     */
    private String realNm;

    /**
     * 风险评测报告
     */
    private String resultAnalysis;

    /**
     * 短token
     */
    private String shortToken;

    /**
     * 风险总分
     */
    private int totalPoints;

    /**
     * Returns 0 both when the server sent 0 and when the key was absent, because Gson leaves an
     * unset int at its default. Callers cannot tell the two apart.
     */
    public int getActivate() {
        return activate;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returned as a double with no scaling, unlike TransDetailBean.getAccBal, which divides by
     * 100.
     */
    public double getBalance() {
        return balance;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankPhoneNo() {
        return bankPhoneNo;
    }

    public int getBindCardType() {
        return bindCardType;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getEncodePhone() {
        return encodePhone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * The long and short tokens are two independent fields. Setting one never touches the other,
     * so callers must keep them in step themselves.
     */
    public String getLongToken() {
        return longToken;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getRealCd() {
        return realCd;
    }

    public String getRealNm() {
        return realNm;
    }

    /**
     * Carries the same JSON key "resultAnalysis" that RiskAssessmentResultBean maps onto its
     * analysis field. Here no annotation is needed, because the field name already matches.
     */
    public String getResultAnalysis() {
        return resultAnalysis;
    }

    public String getShortToken() {
        return shortToken;
    }

    /**
     * An int, so a missing key reads as 0, the same as a real score of zero.
     */
    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * This and the setters below assign directly. Nulls, negative numbers and any other values
     * pass straight through.
     */
    public void setActivate(int activate) {
        this.activate = activate;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankPhoneNo(String bankPhoneNo) {
        this.bankPhoneNo = bankPhoneNo;
    }

    public void setBindCardType(int bindCardType) {
        this.bindCardType = bindCardType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setEncodePhone(String encodePhone) {
        this.encodePhone = encodePhone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setRealCd(String realCd) {
        this.realCd = realCd;
    }

    public void setRealNm(String realNm) {
        this.realNm = realNm;
    }

    public void setResultAnalysis(String resultAnalysis) {
        this.resultAnalysis = resultAnalysis;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
