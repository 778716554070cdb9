/*
 * Extends TransactionSummary with the values around a deposit: branch account, balance and current
 * Pery balance in plain and WithCurrency forms, the chosen deposit date with its from/to limit
 * dates, and a limit, each a string stored unchanged. No field has an initializer, so every getter
 * returns null until its setter runs. The plain and WithCurrency forms are separate fields and
 * must each be set.
 */
package com.branotec.entities.transaction;

public class PeryDepositDeal extends TransactionSummary {

    private String branchAccount;
    /**
     * balance and balanceWithCurrency are filled independently. Setting balance leaves
     * balanceWithCurrency null, or at its old value, until it is set itself.
     */
    private String balance;
    private String balanceWithCurrency;
    private String currentPeryBalance;
    private String currentPeryBalanceWithCurrency;
    /**
     * dateForDeposit is not checked against fromLimitDateForDeposit or toLimitDateForDeposit here.
     * Any string, including one outside that range or null, is kept as given.
     */
    private String dateForDeposit;
    private String fromLimitDateForDeposit;
    private String toLimitDateForDeposit;
    private String limit;

    public String getCurrentPeryBalanceWithCurrency() {
        return currentPeryBalanceWithCurrency;
    }

    public void setCurrentPeryBalanceWithCurrency(String currentPeryBalanceWithCurrency) {
        this.currentPeryBalanceWithCurrency = currentPeryBalanceWithCurrency;
    }

    public String getBalanceWithCurrency() {
        return balanceWithCurrency;
    }

    public void setBalanceWithCurrency(String balanceWithCurrency) {
        this.balanceWithCurrency = balanceWithCurrency;
    }

    public String getCurrentPeryBalance() {
        return currentPeryBalance;
    }

    public void setCurrentPeryBalance(String currentPeryBalance) {
        this.currentPeryBalance = currentPeryBalance;
    }

    public String getFromLimitDateForDeposit() {
        return fromLimitDateForDeposit;
    }

    public void setFromLimitDateForDeposit(String fromLimitDateForDeposit) {
        this.fromLimitDateForDeposit = fromLimitDateForDeposit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getToLimitDateForDeposit() {
        return toLimitDateForDeposit;
    }

    public void setToLimitDateForDeposit(String toLimitDateForDeposit) {
        this.toLimitDateForDeposit = toLimitDateForDeposit;
    }

    public String getDateForDeposit() {
        return dateForDeposit;
    }

    public void setDateForDeposit(String dateForDeposit) {
        this.dateForDeposit = dateForDeposit;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getBranchAccount() {
        return branchAccount;
    }

    public void setBranchAccount(String branchAccount) {
        this.branchAccount = branchAccount;
    }
}
