/*
 * One funds movement, with amount and fee as doubles and a status name and transfer date as text.
 * Missing numeric keys leave 0.0, while missing text leaves null.
 */
package com.obrodex.scf.http.bean;

public class FundsFlowBean {
    private double amount;
    private double fee;
    private String statusNm;
    private String transferDate;

    public double getAmount() {
        return amount;
    }

    public double getFee() {
        return fee;
    }

    public String getStatusNm() {
        return statusNm;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setStatusNm(String statusNm) {
        this.statusNm = statusNm;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }
}
