/*
 * One row of a repayment plan, with capital, interest, period, repay date and total all held as
 * text and no parsing or arithmetic done here. Nothing checks that totalMoney equals capital plus
 * interest, so a caller that needs that sum must parse and add the values itself.
 */
package com.obrodex.scf.http.bean;

public class ProductPlanBean {
    private String capital;
    private String interest;
    private String period;
    private String repayDate;
    private String totalMoney;

    public String getCapital() {
        return capital;
    }

    public String getInterest() {
        return interest;
    }

    public String getPeriod() {
        return period;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
