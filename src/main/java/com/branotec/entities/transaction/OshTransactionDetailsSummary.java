/*
 * Extends TransactionSummary with the fields of a transaction listing: balance and overdraft
 * values, date and limit-date ranges, last-days settings, paging and page flags held as strings,
 * three redirect URLs, fixed comments, and the list of OshTransactionDetailsItem rows. Each field
 * is a plain getter/setter pair that stores its argument without conversion, and every field
 * starts as null. The row list is shared by reference: the setter keeps the caller's ArrayList and
 * the getter returns that same object. Adding or removing rows through either reference therefore
 * changes what this summary holds.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class OshTransactionDetailsSummary extends TransactionSummary {

    /**
     * Java serialization compares this constant with the stream's recorded version; changing it
     * prevents reading instances saved under the old value.
     */
    private static final long serialVersionUID = -3448999602460558710L;
    private String accountBalance;
    private String textBetweenTodayAndPrior;
    private String textBetweenTodayAndPriorShort;
    /**
     * The three overdraft fields are independent strings. Setting overdraftLimit does not fill
     * overdraftLimitFormatted or overdraftLimitFormattedWithCurrency, so each must be set on its
     * own.
     */
    private String overdraftLimit;
    private String overdraftLimitFormatted;
    private String overdraftLimitFormattedWithCurrency;
    /**
     * fromDate, toDate, fromLimitDate and toLimitDate are four unrelated strings with no ordering
     * check. A fromDate later than toDate, or outside the limit dates, is stored without
     * complaint.
     */
    private String fromDate;
    private String toDate;
    private String fromLimitDate;
    private String toLimitDate;
    /**
     * Held as a String, not parsed to a number here, so any text or null is accepted.
     */
    private String numOfLastDays;
    private String modeOfLastDays;
    private String yitraAdkanit;
    /**
     * The paging values and pageActive are strings rather than booleans; nothing here interprets
     * them.
     */
    private String showNextResults;
    private String showPrevResults;
    private String pageActive;
    /**
     * Redirect URLs are stored as plain strings with no parsing or format check.
     */
    private String walletRedirectUrl;
    private String applicationRedirectUrl;
    private String marketRedirectUrl;
    private String fixedComments;

    /**
     * Stays null until setOshTransactionDetailsItems is called, so callers must check for null
     * before iterating the result of the getter.
     */
    private ArrayList<OshTransactionDetailsItem> oshTransactionDetailsItems;

    public String getOverdraftLimitFormattedWithCurrency() {
        return overdraftLimitFormattedWithCurrency;
    }

    public void setOverdraftLimitFormattedWithCurrency(String overdraftLimitFormattedWithCurrency) {
        this.overdraftLimitFormattedWithCurrency = overdraftLimitFormattedWithCurrency;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getShowNextResults() {
        return showNextResults;
    }

    public void setShowNextResults(String showNextResults) {
        this.showNextResults = showNextResults;
    }

    public String getShowPrevResults() {
        return showPrevResults;
    }

    public void setShowPrevResults(String showPrevResults) {
        this.showPrevResults = showPrevResults;
    }

    public String getPageActive() {
        return pageActive;
    }

    public void setPageActive(String pageActive) {
        this.pageActive = pageActive;
    }

    public String getWalletRedirectUrl() {
        return walletRedirectUrl;
    }

    public void setWalletRedirectUrl(String walletRedirectUrl) {
        this.walletRedirectUrl = walletRedirectUrl;
    }

    public String getApplicationRedirectUrl() {
        return applicationRedirectUrl;
    }

    public void setApplicationRedirectUrl(String applicationRedirectUrl) {
        this.applicationRedirectUrl = applicationRedirectUrl;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }


    public ArrayList<OshTransactionDetailsItem> getOshTransactionDetailsItems() {
        return oshTransactionDetailsItems;
    }

    /**
     * Passing null sets the reference back to null. Passing a list stores that list itself, not a
     * copy.
     */
    public void setOshTransactionDetailsItems(
            ArrayList<OshTransactionDetailsItem> oshTransactionDetailsItems) {
        this.oshTransactionDetailsItems = oshTransactionDetailsItems;
    }

    public String getOverdraftLimit() {
        return overdraftLimit;
    }

    public void setOverdraftLimit(String overdraftLimit) {
        this.overdraftLimit = overdraftLimit;
    }

    public String getOverdraftLimitFormatted() {
        return overdraftLimitFormatted;
    }

    public void setOverdraftLimitFormatted(String overdraftLimitFormatted) {
        this.overdraftLimitFormatted = overdraftLimitFormatted;
    }

    public String getTextBetweenTodayAndPriorShort() {
        return textBetweenTodayAndPriorShort;
    }

    public void setTextBetweenTodayAndPriorShort(String textBetweenTodayAndPriorShort) {
        this.textBetweenTodayAndPriorShort = textBetweenTodayAndPriorShort;
    }

    public String getTextBetweenTodayAndPrior() {
        return textBetweenTodayAndPrior;
    }

    public void setTextBetweenTodayAndPrior(String textBetweenTodayAndPrior) {
        this.textBetweenTodayAndPrior = textBetweenTodayAndPrior;
    }

    public String getFromLimitDate() {
        return fromLimitDate;
    }

    public void setFromLimitDate(String fromLimitDate) {
        this.fromLimitDate = fromLimitDate;
    }

    public String getMarketRedirectUrl() {
        return marketRedirectUrl;
    }

    public void setMarketRedirectUrl(String marketRedirectUrl) {
        this.marketRedirectUrl = marketRedirectUrl;
    }

    public String getNumOfLastDays() {
        return numOfLastDays;
    }

    public void setNumOfLastDays(String numOfLastDays) {
        this.numOfLastDays = numOfLastDays;
    }

    public String getModeOfLastDays() {
        return modeOfLastDays;
    }

    public void setModeOfLastDays(String modeOfLastDays) {
        this.modeOfLastDays = modeOfLastDays;
    }

    public String getToLimitDate() {
        return toLimitDate;
    }

    public void setToLimitDate(String toLimitDate) {
        this.toLimitDate = toLimitDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFixedComments() {
        return fixedComments;
    }

    public void setFixedComments(String fixedComments) {
        this.fixedComments = fixedComments;
    }
}
