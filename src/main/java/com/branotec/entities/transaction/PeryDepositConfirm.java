/*
 * Extends TransactionSummary with the values of a deposit confirmation: branch account, balance,
 * deposit date, limit, amount to deposit, interest and adjusted interest, and the current Pery
 * balance, all as strings set and read unchanged. Both balances also come in a WithCurrency form
 * held in a separate field. Nothing derives one form from the other, so a caller filling this
 * object must set both to keep them consistent.
 */
package com.branotec.entities.transaction;

public class PeryDepositConfirm extends TransactionSummary {

    private String branchAccount;
    private String balance;
    private String balanceWithCurrency;
    private String dateForDeposit;
    /**
     * limit and amountToDeposit are plain strings with no numeric check or comparison here, so an
     * amount above the limit is stored without complaint.
     */
    private String limit;
    private String amountToDeposit;
    /**
     * interest and adjustedInterest are independent fields; setting one never recomputes or
     * overwrites the other.
     */
    private String interest;
    private String adjustedInterest;
    private String currentPeryBalance;
    private String currentPeryBalanceWithCurrency;

    public String getBalanceWithCurrency() {
        return balanceWithCurrency;
    }

    public void setBalanceWithCurrency(String balanceWithCurrency) {
        this.balanceWithCurrency = balanceWithCurrency;
    }

    public String getCurrentPeryBalanceWithCurrency() {
        return currentPeryBalanceWithCurrency;
    }

    public void setCurrentPeryBalanceWithCurrency(String currentPeryBalanceWithCurrency) {
        this.currentPeryBalanceWithCurrency = currentPeryBalanceWithCurrency;
    }

    public String getBranchAccount() {
        return branchAccount;
    }

    public void setBranchAccount(String branchAccount) {
        this.branchAccount = branchAccount;
    }

    public String getCurrentPeryBalance() {
        return currentPeryBalance;
    }

    public void setCurrentPeryBalance(String currentPeryBalance) {
        this.currentPeryBalance = currentPeryBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public String getAmountToDeposit() {
        return amountToDeposit;
    }

    public void setAmountToDeposit(String amountToDeposit) {
        this.amountToDeposit = amountToDeposit;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAdjustedInterest() {
        return adjustedInterest;
    }

    public void setAdjustedInterest(String adjustedInterest) {
        this.adjustedInterest = adjustedInterest;
    }
}
