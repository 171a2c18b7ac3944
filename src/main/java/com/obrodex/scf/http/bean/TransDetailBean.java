/*
 * Gson holds one transaction row in this class, with plain setters and getters. The only exception
 * is the balance getter, which rescales what was stored.
 */
package com.obrodex.scf.http.bean;

/**
 * Description: 交易明细实体
 */
public class TransDetailBean {
    //余额
    private double accBal;
    //交易类型
    private String jdFlag;
    //交易金额
    private double tranAmt;
    //交易日期
    private String tranDate;
    //交易备注
    private String tranRemark;
    //交易时间
    private String tranTime;

    /**
     * Divides the stored value by 100 on every read, while setAccBal stores its argument
     * unchanged. For example, setAccBal(12345) then getAccBal() gives 123.45, and a second set/get
     * round trip divides again.
     */
    public double getAccBal() {
        return accBal/100;
    }

    public String getJdFlag() {
        return jdFlag;
    }

    /**
     * Unlike getAccBal, this returns the stored amount with no scaling, so the two values are on
     * different scales.
     */
    public double getTranAmt() {
        return tranAmt;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getTranRemark() {
        return tranRemark;
    }

    public String getTranTime() {
        return tranTime;
    }

    public void setAccBal(double accBal) {
        this.accBal = accBal;
    }

    public void setJdFlag(String jdFlag) {
        this.jdFlag = jdFlag;
    }

    public void setTranAmt(double tranAmt) {
        this.tranAmt = tranAmt;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public void setTranRemark(String tranRemark) {
        this.tranRemark = tranRemark;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }
}
