/*
 * Extends TransactionSummary with the values of a withdrawal: branch account, business day, total
 * Pery amount, updated Pery balance and updated balance in plain and WithCurrency forms, and a
 * to-limit date, all strings stored unchanged. Every field starts as null. None is computed from
 * another, so the caller must set each one.
 */
package com.branotec.entities.transaction;

public class PeryWithdrawalDeal extends TransactionSummary {

    private String branchAccount;
    private String businessDay;
    private String totalPeryAmount;
    /**
     * Updated balances are not derived from totalPeryAmount here. Setting totalPeryAmount alone
     * leaves updatedPeryBalance and updatedBalance null.
     */
    private String updatedPeryBalance;
    private String updatedPeryBalanceWithCurrency;
    private String updatedBalance;
    private String updatedBalanceWithCurrency;
    /**
     * toLimitDate and businessDay are free text with no date parsing or range check, so any value
     * or null is accepted.
     */
    private String toLimitDate;

    public String getUpdatedBalanceWithCurrency() {
        return updatedBalanceWithCurrency;
    }

    public void setUpdatedBalanceWithCurrency(String updatedBalanceWithCurrency) {
        this.updatedBalanceWithCurrency = updatedBalanceWithCurrency;
    }

    public String getUpdatedPeryBalanceWithCurrency() {
        return updatedPeryBalanceWithCurrency;
    }

    public void setUpdatedPeryBalanceWithCurrency(String updatedPeryBalanceWithCurrency) {
        this.updatedPeryBalanceWithCurrency = updatedPeryBalanceWithCurrency;
    }

    public String getUpdatedBalance() {
        return updatedBalance;
    }

    public void setUpdatedBalance(String updatedBalance) {
        this.updatedBalance = updatedBalance;
    }

    public String getBusinessDay() {
        return businessDay;
    }

    public void setBusinessDay(String businessDay) {
        this.businessDay = businessDay;
    }

    public String getToLimitDate() {
        return toLimitDate;
    }

    public void setToLimitDate(String toLimitDate) {
        this.toLimitDate = toLimitDate;
    }

    public String getTotalPeryAmount() {
        return totalPeryAmount;
    }

    public void setTotalPeryAmount(String totalPeryAmount) {
        this.totalPeryAmount = totalPeryAmount;
    }

    public String getUpdatedPeryBalance() {
        return updatedPeryBalance;
    }

    public void setUpdatedPeryBalance(String updatedPeryBalance) {
        this.updatedPeryBalance = updatedPeryBalance;
    }

    public String getBranchAccount() {
        return branchAccount;
    }

    public void setBranchAccount(String branchAccount) {
        this.branchAccount = branchAccount;
    }
}
