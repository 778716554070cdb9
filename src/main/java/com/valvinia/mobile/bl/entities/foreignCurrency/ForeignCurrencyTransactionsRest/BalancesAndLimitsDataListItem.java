/*
 * Carries one entry's balances, date range, codes and descriptions together with its list of
 * TransactionsItem records, all bound by Gson to the JSON keys in the @SerializedName annotations.
 * Several values come in two forms, an int such as retrievalMinDate beside a String such as
 * formattedRetrievalMinDate, and nothing here derives one from the other. Fields typed Object or
 * List<Object> take whatever JSON shape arrives, because Gson then picks a generic type for each
 * value. The accessors do no checking, copying or conversion.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalancesAndLimitsDataListItem{

    public void setPendingBalance(double pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    public double getPendingBalance() {
        return pendingBalance;
    }

    public void setRateRealizationCode(int rateRealizationCode) {
        this.rateRealizationCode = rateRealizationCode;
    }

    public int getRateRealizationCode() {
        return rateRealizationCode;
    }

    public void setDetailedAccountTypeShortedDescription(String detailedAccountTypeShortedDescription) {
        this.detailedAccountTypeShortedDescription = detailedAccountTypeShortedDescription;
    }

    public String getDetailedAccountTypeShortedDescription() {
        return detailedAccountTypeShortedDescription;
    }

    public void setFormattedLastEventDate(Object formattedLastEventDate) {
        this.formattedLastEventDate = formattedLastEventDate;
    }

    public Object getFormattedLastEventDate() {
        return formattedLastEventDate;
    }

    public void setRateExerciseDescription(Object rateExerciseDescription) {
        this.rateExerciseDescription = rateExerciseDescription;
    }

    public Object getRateExerciseDescription() {
        return rateExerciseDescription;
    }

    public void setCurrencySwiftCode(String currencySwiftCode) {
        this.currencySwiftCode = currencySwiftCode;
    }

    public String getCurrencySwiftCode() {
        return currencySwiftCode;
    }

    public void setCurrentBalanceExchangeRateWayDescription(Object currentBalanceExchangeRateWayDescription) {
        this.currentBalanceExchangeRateWayDescription = currentBalanceExchangeRateWayDescription;
    }

    public Object getCurrentBalanceExchangeRateWayDescription() {
        return currentBalanceExchangeRateWayDescription;
    }

    public void setOutputArrayRecordSum3(int outputArrayRecordSum3) {
        this.outputArrayRecordSum3 = outputArrayRecordSum3;
    }

    public int getOutputArrayRecordSum3() {
        return outputArrayRecordSum3;
    }

    public void setLastEventDate(int lastEventDate) {
        this.lastEventDate = lastEventDate;
    }

    public int getLastEventDate() {
        return lastEventDate;
    }

    public void setOutputArrayRecordSum4(int outputArrayRecordSum4) {
        this.outputArrayRecordSum4 = outputArrayRecordSum4;
    }

    public int getOutputArrayRecordSum4() {
        return outputArrayRecordSum4;
    }

    public void setRetrievalMinDate(int retrievalMinDate) {
        this.retrievalMinDate = retrievalMinDate;
    }

    public int getRetrievalMinDate() {
        return retrievalMinDate;
    }

    public void setFormattedRetrievalMinDate(String formattedRetrievalMinDate) {
        this.formattedRetrievalMinDate = formattedRetrievalMinDate;
    }

    public String getFormattedRetrievalMinDate() {
        return formattedRetrievalMinDate;
    }

    public void setCurrencySwiftDescription(String currencySwiftDescription) {
        this.currencySwiftDescription = currencySwiftDescription;
    }

    public String getCurrencySwiftDescription() {
        return currencySwiftDescription;
    }

    public void setTransactionResultCode(int transactionResultCode) {
        this.transactionResultCode = transactionResultCode;
    }

    public int getTransactionResultCode() {
        return transactionResultCode;
    }

    public void setFormattedRetrievalMaxDate(String formattedRetrievalMaxDate) {
        this.formattedRetrievalMaxDate = formattedRetrievalMaxDate;
    }

    public String getFormattedRetrievalMaxDate() {
        return formattedRetrievalMaxDate;
    }

    public void setRetrievalMaxDate(int retrievalMaxDate) {
        this.retrievalMaxDate = retrievalMaxDate;
    }

    public int getRetrievalMaxDate() {
        return retrievalMaxDate;
    }

    public void setCurrentBalanceExchangeRateWayCode(int currentBalanceExchangeRateWayCode) {
        this.currentBalanceExchangeRateWayCode = currentBalanceExchangeRateWayCode;
    }

    public int getCurrentBalanceExchangeRateWayCode() {
        return currentBalanceExchangeRateWayCode;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCreditLimits(List<Object> creditLimits) {
        this.creditLimits = creditLimits;
    }

    public List<Object> getCreditLimits() {
        return creditLimits;
    }

    public void setLastBalanceExchangeRateWayCode(int lastBalanceExchangeRateWayCode) {
        this.lastBalanceExchangeRateWayCode = lastBalanceExchangeRateWayCode;
    }

    public int getLastBalanceExchangeRateWayCode() {
        return lastBalanceExchangeRateWayCode;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setTransactions(List<TransactionsItem> transactions) {
        this.transactions = transactions;
    }

    public List<TransactionsItem> getTransactions() {
        return transactions;
    }

    public void setRevaluatedCurrentBalance(List<Object> revaluatedCurrentBalance) {
        this.revaluatedCurrentBalance = revaluatedCurrentBalance;
    }

    public List<Object> getRevaluatedCurrentBalance() {
        return revaluatedCurrentBalance;
    }

    public void setDetailedAccountTypeCode(int detailedAccountTypeCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
    }

    public int getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }

    public void setWithdrawalBalance(double withdrawalBalance) {
        this.withdrawalBalance = withdrawalBalance;
    }

    public double getWithdrawalBalance() {
        return withdrawalBalance;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public List<Object> getMessages() {
        return messages;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    /**
     * A missing or null JSON value leaves this double at 0.0, the same as a reported zero balance;
     * currentBalance and withdrawalBalance behave the same way.
     */
    @SerializedName("pendingBalance")
    @Expose
    private double pendingBalance;

    @SerializedName("rateRealizationCode")
    @Expose
    private int rateRealizationCode;

    /**
     * Text fields such as this take a JSON number or boolean in its string form, so 7 becomes "7".
     */
    @SerializedName("detailedAccountTypeShortedDescription")
    @Expose
    private String detailedAccountTypeShortedDescription;

    /**
     * Typed Object, so Gson fills it by JSON shape: a string arrives as a String, an object as a
     * map, an array as a list and null as null. Callers must check the runtime type before
     * casting.
     */
    @SerializedName("formattedLastEventDate")
    @Expose
    private Object formattedLastEventDate;

    @SerializedName("rateExerciseDescription")
    @Expose
    private Object rateExerciseDescription;

    @SerializedName("currencySwiftCode")
    @Expose
    private String currencySwiftCode;

    /**
     * Gets the same untyped handling as formattedLastEventDate; its counterpart
     * currentBalanceExchangeRateWayCode is a plain int, and this class does not link the two.
     */
    @SerializedName("currentBalanceExchangeRateWayDescription")
    @Expose
    private Object currentBalanceExchangeRateWayDescription;

    /**
     * Stored exactly as received; nothing here compares it with the size of transactions or any
     * other list.
     */
    @SerializedName("outputArrayRecordSum3")
    @Expose
    private int outputArrayRecordSum3;

    /**
     * This int is kept apart from formattedLastEventDate: a missing key gives 0 here, while the
     * formatted field stays null.
     */
    @SerializedName("lastEventDate")
    @Expose
    private int lastEventDate;

    @SerializedName("outputArrayRecordSum4")
    @Expose
    private int outputArrayRecordSum4;

    /**
     * With retrievalMaxDate this bounds a range sent in the JSON. The class does not check that
     * the minimum is not after the maximum, and the formatted string versions are filled
     * independently, so they may disagree with the ints.
     */
    @SerializedName("retrievalMinDate")
    @Expose
    private int retrievalMinDate;

    @SerializedName("formattedRetrievalMinDate")
    @Expose
    private String formattedRetrievalMinDate;

    @SerializedName("currencySwiftDescription")
    @Expose
    private String currencySwiftDescription;

    /**
     * Gson parses this int strictly: a value such as 2.5, or 3000000000, which exceeds 2147483647,
     * makes the whole parse call fail.
     */
    @SerializedName("transactionResultCode")
    @Expose
    private int transactionResultCode;

    @SerializedName("formattedRetrievalMaxDate")
    @Expose
    private String formattedRetrievalMaxDate;

    @SerializedName("retrievalMaxDate")
    @Expose
    private int retrievalMaxDate;

    @SerializedName("currentBalanceExchangeRateWayCode")
    @Expose
    private int currentBalanceExchangeRateWayCode;

    @SerializedName("currentBalance")
    @Expose
    private double currentBalance;

    /**
     * Elements are untyped, so each one comes back as a generic map, list, string, number or
     * boolean according to its JSON form. A missing key leaves the list null rather than empty.
     */
    @SerializedName("creditLimits")
    @Expose
    private List<Object> creditLimits;

    /**
     * Zero when absent, like every int field in this class, so a real code of 0 cannot be told
     * from a missing one.
     */
    @SerializedName("lastBalanceExchangeRateWayCode")
    @Expose
    private int lastBalanceExchangeRateWayCode;

    @SerializedName("currencyShortedDescription")
    @Expose
    private String currencyShortedDescription;

    /**
     * Unlike the other lists here, elements are parsed as TransactionsItem. The setter stores the
     * caller's list itself, so later changes to that list show through getTransactions.
     */
    @SerializedName("transactions")
    @Expose
    private List<TransactionsItem> transactions;

    /**
     * Declared with untyped elements, so any JSON objects in it arrive as generic maps, not as
     * RevaluatedCurrentBalanceItem instances.
     */
    @SerializedName("revaluatedCurrentBalance")
    @Expose
    private List<Object> revaluatedCurrentBalance;

    @SerializedName("detailedAccountTypeCode")
    @Expose
    private int detailedAccountTypeCode;

    @SerializedName("withdrawalBalance")
    @Expose
    private double withdrawalBalance;

    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;

    /**
     * Also untyped: any JSON objects in it come back as maps rather than as MessagesItem, and an
     * absent key yields null.
     */
    @SerializedName("messages")
    @Expose
    private List<Object> messages;

    /**
     * This is an int, while BalancesAndTransactionsCurrencyCombo declares currencyCode as Object,
     * so moving a value between the two needs an explicit conversion.
     */
    @SerializedName("currencyCode")
    @Expose
    private int currencyCode;
}
