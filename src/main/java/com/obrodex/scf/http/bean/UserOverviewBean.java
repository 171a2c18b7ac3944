/*
 * Gson holds account summary figures in this class, all typed as String. Amounts and counts
 * therefore arrive as text and are never parsed, summed or formatted here. Callers must convert
 * them before doing arithmetic.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class UserOverviewBean {
    /**
     * 账户余额
     */
    private String accountBalance;
    /**
     * 余额
     */
    private String balance;
    /**
     * 预计本金
     */
    private String expectCapital;
    /**
     * 冻结金额
     */
    private String frzBalance;
    /**
     * 累计收益
     */
    private String totalIncome;
    /**
     * 总投资金额
     */
    private String totalInvestAmount;
    /**
     * 总投资项目数
     */
    @SerializedName("tatalInvestItems")
    private String totalInvestItems;

    public String getAccountBalance() {
        return accountBalance;
    }

    /**
     * Unlike UserBean.getBalance, this returns text. A numeric JSON value is kept by Gson as its
     * literal text, so 100.5 comes back as "100.5".
     */
    public String getBalance() {
        return balance;
    }

    public String getExpectCapital() {
        return expectCapital;
    }

    public String getFrzBalance() {
        return frzBalance;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getTotalInvestAmount() {
        return totalInvestAmount;
    }

    public String getTotalInvestItems() {
        return totalInvestItems;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExpectCapital(String expectCapital) {
        this.expectCapital = expectCapital;
    }

    public void setFrzBalance(String frzBalance) {
        this.frzBalance = frzBalance;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalInvestAmount(String totalInvestAmount) {
        this.totalInvestAmount = totalInvestAmount;
    }

    public void setTotalInvestItems(String totalInvestItems) {
        this.totalInvestItems = totalInvestItems;
    }
}
