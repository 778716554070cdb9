/*
 * Serializable holder for one loan entry: a number, plain and currency-formatted balances, two
 * end-date forms, loan text and an int Dup flag. Each is reached through a plain getter and
 * setter.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

/**
 * Container for balance and loan details.
 *
 */
@SuppressWarnings("serial")
public class LoanItem implements Serializable{
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and any field
     * change breaks reading older serialized entries.
     */
    private String loanNumber;
    /**
     * balance and balanceWithCurrency are independent, as are endDate and endDate2ndgen; setting
     * one never updates its partner.
     */
    private String balanceWithCurrency;
    private String balance;
    private String endDate;
    private String endDate2ndgen;
    private String loanText;
    private String loan;
    /**
     * Left at 0 until setDupEmpty is called.
     */
    private int mDupEmpty;
    public String getEndDate2ndgen() {
        return endDate2ndgen;
    }
    public void setEndDate2ndgen(String endDate2ndgen) {
        this.endDate2ndgen = endDate2ndgen;
    }
    public String getBalanceWithCurrency() {
        return balanceWithCurrency;
    }
    public void setBalanceWithCurrency(String balanceWithCurrency) {
        this.balanceWithCurrency = balanceWithCurrency;
    }
    public int getDupEmpty() {
        return mDupEmpty;
    }
    public void setDupEmpty(int dupEmpty) {
        this.mDupEmpty = dupEmpty;
    }
    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getLoanNumber() {
        return loanNumber;
    }
    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getLoanText() {
        return loanText;
    }
    public void setLoanText(String loanText) {
        this.loanText = loanText;
    }
    public String getLoan() {
        return loan;
    }
    public void setLoan(String loan) {
        this.loan = loan;
    }
    
}
