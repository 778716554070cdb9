/*
 * Models one entry of a balances-and-limits list as Gson reads it from JSON: each field is bound
 * to the key named in its @SerializedName, and the nested arrays become CreditLimitsItem and
 * RevaluatedCurrentBalanceItem lists. The class holds no logic. Every getter returns the stored
 * value and every setter replaces it, so lists are shared by reference with whoever set or read
 * them. Fields typed Object take whatever Gson builds from the JSON shape: a String, Double,
 * Boolean, List, Map or null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalancesAndLimitsDataListItem{

	/**
	 * Text form of the date that lastEventDate keeps as an int. The two are set independently, so
	 * nothing keeps them in step after a setter call.
	 */
	@Expose
	@SerializedName("formattedLastEventDate")
	private String formattedLastEventDate;

	/**
	 * An int field whose key is absent or JSON null stays 0, so a real 0 cannot be told apart from
	 * a missing value. A JSON number with a fractional part here makes Gson throw while parsing.
	 */
	@Expose
	@SerializedName("outputArrayRecordSum3")
	private int outputArrayRecordSum3;

	@Expose
	@SerializedName("lastEventDate")
	private int lastEventDate;

	@Expose
	@SerializedName("outputArrayRecordSum4")
	private int outputArrayRecordSum4;

	@Expose
	@SerializedName("retrievalMinDate")
	private int retrievalMinDate;

	/**
	 * Declared as Object rather than String, unlike formattedLastEventDate. A JSON string arrives
	 * as a String, but any other shape is kept as Gson builds it (a number as Double, an object as
	 * Map), so cast only after an instanceof check.
	 */
	@Expose
	@SerializedName("formattedRetrievalMinDate")
	private Object formattedRetrievalMinDate;

	@Expose
	@SerializedName("transactionResultCode")
	private int transactionResultCode;

	@Expose
	@SerializedName("formattedRetrievalMaxDate")
	private Object formattedRetrievalMaxDate;

	@Expose
	@SerializedName("currentBalanceExchangeRateWayCode")
	private int currentBalanceExchangeRateWayCode;

	/**
	 * Gson builds each element as a CreditLimitsItem. The list is null, not empty, when the key is
	 * absent.
	 */
	@Expose
	@SerializedName("creditLimits")
	private List<CreditLimitsItem> creditLimits;

	@Expose
	@SerializedName("lastBalanceExchangeRateWayCode")
	private int lastBalanceExchangeRateWayCode;

	/**
	 * Elements are untyped: a JSON object in this array becomes a Map keyed by field name, and a
	 * number becomes a Double.
	 */
	@Expose
	@SerializedName("transactions")
	private List<Object> transactions;

	/**
	 * Parsed into RevaluatedCurrentBalanceItem elements. The list is null when the key is missing,
	 * so iterate only after a null check.
	 */
	@Expose
	@SerializedName("revaluatedCurrentBalance")
	private List<RevaluatedCurrentBalanceItem> revaluatedCurrentBalance;

	@Expose
	@SerializedName("detailedAccountTypeCode")
	private int detailedAccountTypeCode;

	@Expose
	@SerializedName("retrievalMaxDate")
	private int retrievalMaxDate;

	/**
	 * Typed as Object again, so a JSON array here becomes a List and an object becomes a Map.
	 * ForeignCurrencyBalances, by contrast, types its messages as List<MessagesItem>.
	 */
	@Expose
	@SerializedName("messages")
	private Object messages;

	@Expose
	@SerializedName("detailedAccountTypeShortedDescription")
	private String detailedAccountTypeShortedDescription;

	/**
	 * Amounts are double, so a value such as 0.1 is held as a binary approximation. Summing
	 * several balances can show tiny rounding differences unless the result is formatted or
	 * converted to BigDecimal for display.
	 */
	@Expose
	@SerializedName("pendingBalance")
	private double pendingBalance;

	@Expose
	@SerializedName("currencySwiftCode")
	private String currencySwiftCode;

	@Expose
	@SerializedName("currencyLongDescription")
	private String currencyLongDescription;

	/**
	 * withdrawalBalance is a separate double from currentBalance and pendingBalance. The class
	 * derives none of the three from the others.
	 */
	@Expose
	@SerializedName("withdrawalBalance")
	private double withdrawalBalance;

	@Expose
	@SerializedName("rateRealizationCode")
	private int rateRealizationCode;

	@Expose
	@SerializedName("currentBalanceExchangeRateWayDescription")
	private Object currentBalanceExchangeRateWayDescription;

	/**
	 * A numeric code, separate from the text currencySwiftCode. A missing key yields 0 rather than
	 * null.
	 */
	@Expose
	@SerializedName("currencyCode")
	private int currencyCode;

	@Expose
	@SerializedName("currentBalance")
	private double currentBalance;

	@Expose
	@SerializedName("currencySwiftDescription")
	private String currencySwiftDescription;

	@Expose
	@SerializedName("rateExerciseDescription")
	private Object rateExerciseDescription;

	@Expose
	@SerializedName("currencyShortedDescription")
	private String currencyShortedDescription;

	public void setPendingBalance(double pendingBalance){
		this.pendingBalance = pendingBalance;
	}

	public double getPendingBalance(){
		return pendingBalance;
	}

	public void setRateRealizationCode(int rateRealizationCode){
		this.rateRealizationCode = rateRealizationCode;
	}

	public int getRateRealizationCode(){
		return rateRealizationCode;
	}

	public void setDetailedAccountTypeShortedDescription(String detailedAccountTypeShortedDescription){
		this.detailedAccountTypeShortedDescription = detailedAccountTypeShortedDescription;
	}

	public String getDetailedAccountTypeShortedDescription(){
		return detailedAccountTypeShortedDescription;
	}

	public void setFormattedLastEventDate(String formattedLastEventDate){
		this.formattedLastEventDate = formattedLastEventDate;
	}

	public String getFormattedLastEventDate(){
		return formattedLastEventDate;
	}

	public void setRateExerciseDescription(Object rateExerciseDescription){
		this.rateExerciseDescription = rateExerciseDescription;
	}

	public Object getRateExerciseDescription(){
		return rateExerciseDescription;
	}

	public void setCurrencySwiftCode(String currencySwiftCode){
		this.currencySwiftCode = currencySwiftCode;
	}

	public String getCurrencySwiftCode(){
		return currencySwiftCode;
	}

	public void setCurrentBalanceExchangeRateWayDescription(Object currentBalanceExchangeRateWayDescription){
		this.currentBalanceExchangeRateWayDescription = currentBalanceExchangeRateWayDescription;
	}

	public Object getCurrentBalanceExchangeRateWayDescription(){
		return currentBalanceExchangeRateWayDescription;
	}

	public void setOutputArrayRecordSum3(int outputArrayRecordSum3){
		this.outputArrayRecordSum3 = outputArrayRecordSum3;
	}

	public int getOutputArrayRecordSum3(){
		return outputArrayRecordSum3;
	}

	public void setLastEventDate(int lastEventDate){
		this.lastEventDate = lastEventDate;
	}

	public int getLastEventDate(){
		return lastEventDate;
	}

	public void setOutputArrayRecordSum4(int outputArrayRecordSum4){
		this.outputArrayRecordSum4 = outputArrayRecordSum4;
	}

	public int getOutputArrayRecordSum4(){
		return outputArrayRecordSum4;
	}

	public void setRetrievalMinDate(int retrievalMinDate){
		this.retrievalMinDate = retrievalMinDate;
	}

	public int getRetrievalMinDate(){
		return retrievalMinDate;
	}

	public void setFormattedRetrievalMinDate(Object formattedRetrievalMinDate){
		this.formattedRetrievalMinDate = formattedRetrievalMinDate;
	}

	public Object getFormattedRetrievalMinDate(){
		return formattedRetrievalMinDate;
	}

	public void setCurrencySwiftDescription(String currencySwiftDescription){
		this.currencySwiftDescription = currencySwiftDescription;
	}

	public String getCurrencySwiftDescription(){
		return currencySwiftDescription;
	}

	public void setTransactionResultCode(int transactionResultCode){
		this.transactionResultCode = transactionResultCode;
	}

	public int getTransactionResultCode(){
		return transactionResultCode;
	}

	public void setFormattedRetrievalMaxDate(Object formattedRetrievalMaxDate){
		this.formattedRetrievalMaxDate = formattedRetrievalMaxDate;
	}

	public Object getFormattedRetrievalMaxDate(){
		return formattedRetrievalMaxDate;
	}

	public void setRetrievalMaxDate(int retrievalMaxDate){
		this.retrievalMaxDate = retrievalMaxDate;
	}

	public int getRetrievalMaxDate(){
		return retrievalMaxDate;
	}

	public void setCurrentBalanceExchangeRateWayCode(int currentBalanceExchangeRateWayCode){
		this.currentBalanceExchangeRateWayCode = currentBalanceExchangeRateWayCode;
	}

	public int getCurrentBalanceExchangeRateWayCode(){
		return currentBalanceExchangeRateWayCode;
	}

	public void setCurrentBalance(double currentBalance){
		this.currentBalance = currentBalance;
	}

	public double getCurrentBalance(){
		return currentBalance;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getCreditLimits.
	 */
	public void setCreditLimits(List<CreditLimitsItem> creditLimits){
		this.creditLimits = creditLimits;
	}

	public List<CreditLimitsItem> getCreditLimits(){
		return creditLimits;
	}

	public void setLastBalanceExchangeRateWayCode(int lastBalanceExchangeRateWayCode){
		this.lastBalanceExchangeRateWayCode = lastBalanceExchangeRateWayCode;
	}

	public int getLastBalanceExchangeRateWayCode(){
		return lastBalanceExchangeRateWayCode;
	}

	public void setCurrencyShortedDescription(String currencyShortedDescription){
		this.currencyShortedDescription = currencyShortedDescription;
	}

	public String getCurrencyShortedDescription(){
		return currencyShortedDescription;
	}

	public void setTransactions(List<Object> transactions){
		this.transactions = transactions;
	}

	/**
	 * Returns the live list, or null if neither Gson nor the setter supplied one.
	 */
	public List<Object> getTransactions(){
		return transactions;
	}

	public void setRevaluatedCurrentBalance(List<RevaluatedCurrentBalanceItem> revaluatedCurrentBalance){
		this.revaluatedCurrentBalance = revaluatedCurrentBalance;
	}

	public List<RevaluatedCurrentBalanceItem> getRevaluatedCurrentBalance(){
		return revaluatedCurrentBalance;
	}

	public void setDetailedAccountTypeCode(int detailedAccountTypeCode){
		this.detailedAccountTypeCode = detailedAccountTypeCode;
	}

	public int getDetailedAccountTypeCode(){
		return detailedAccountTypeCode;
	}

	public void setWithdrawalBalance(double withdrawalBalance){
		this.withdrawalBalance = withdrawalBalance;
	}

	public double getWithdrawalBalance(){
		return withdrawalBalance;
	}

	public void setCurrencyLongDescription(String currencyLongDescription){
		this.currencyLongDescription = currencyLongDescription;
	}

	public String getCurrencyLongDescription(){
		return currencyLongDescription;
	}

	public void setMessages(Object messages){
		this.messages = messages;
	}

	public Object getMessages(){
		return messages;
	}

	/**
	 * Writes only the int code; currencySwiftCode and the description fields are not updated along
	 * with it.
	 */
	public void setCurrencyCode(int currencyCode){
		this.currencyCode = currencyCode;
	}

	public int getCurrencyCode(){
		return currencyCode;
	}

}
