/*
 * Models the top level of a foreign-currency balances response as Gson parses it. Per-account
 * detail sits in balancesAndLimitsDataList and per-currency totals in foreignCurrencyBalancesData,
 * while a nested BalancesAndTransactionsCurrencyCombo holds a currency object. The class links
 * these only by containing them. Getters and setters pass values and list references through
 * unchanged.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignCurrencyBalances{

	@Expose
	@SerializedName("outputArrayRecordSum2")
	private int outputArrayRecordSum2;

	/**
	 * Typed Object here, while BalancesAndLimitsDataListItem declares detailedAccountTypeCode as
	 * int. A JSON number therefore arrives as a Double (5 becomes 5.0) and a string as a String.
	 */
	@Expose
	@SerializedName("detailedAccountTypeCode")
	private Object detailedAccountTypeCode;

	@Expose
	@SerializedName("formattedValidityDate")
	private String formattedValidityDate;

	/**
	 * Null when the key is absent; an empty JSON array gives an empty list instead.
	 */
	@Expose
	@SerializedName("foreignCurrencyBalancesData")
	private List<ForeignCurrencyBalancesDataItem> foreignCurrencyBalancesData;

	@Expose
	@SerializedName("rateFixingDescription")
	private String rateFixingDescription;

	/**
	 * A missing key or JSON null gives 0, which is indistinguishable from a sent 0.
	 */
	@Expose
	@SerializedName("displayedRevaluationCurrencyCode")
	private int displayedRevaluationCurrencyCode;

	@Expose
	@SerializedName("balancesAndLimitsDataList")
	private List<BalancesAndLimitsDataListItem> balancesAndLimitsDataList;

	/**
	 * Typed Object, unlike the CurrencyCode type inside balancesAndTransactionsCurrencyCombo, so
	 * callers must check its runtime type.
	 */
	@Expose
	@SerializedName("currencyCode")
	private Object currencyCode;

	@Expose
	@SerializedName("balancesAndTransactionsCurrencyCombo")
	private BalancesAndTransactionsCurrencyCombo balancesAndTransactionsCurrencyCombo;

	/**
	 * A typed list of MessagesItem, whereas each BalancesAndLimitsDataListItem keeps its messages
	 * as a plain Object.
	 */
	@Expose
	@SerializedName("messages")
	private List<MessagesItem> messages;

	/**
	 * An int date whose text form lives in formattedValidityDate. The two are set separately and
	 * can diverge.
	 */
	@Expose
	@SerializedName("validityDate")
	private int validityDate;

	public void setRateFixingDescription(String rateFixingDescription){
		this.rateFixingDescription = rateFixingDescription;
	}

	public String getRateFixingDescription(){
		return rateFixingDescription;
	}

	public void setFormattedValidityDate(String formattedValidityDate){
		this.formattedValidityDate = formattedValidityDate;
	}

	public String getFormattedValidityDate(){
		return formattedValidityDate;
	}

	public void setDetailedAccountTypeCode(Object detailedAccountTypeCode){
		this.detailedAccountTypeCode = detailedAccountTypeCode;
	}

	public Object getDetailedAccountTypeCode(){
		return detailedAccountTypeCode;
	}

	public void setOutputArrayRecordSum2(int outputArrayRecordSum2){
		this.outputArrayRecordSum2 = outputArrayRecordSum2;
	}

	public int getOutputArrayRecordSum2(){
		return outputArrayRecordSum2;
	}

	/**
	 * Stores the caller's list by reference. Null is accepted and is later returned by the getter.
	 */
	public void setBalancesAndLimitsDataList(List<BalancesAndLimitsDataListItem> balancesAndLimitsDataList){
		this.balancesAndLimitsDataList = balancesAndLimitsDataList;
	}

	public List<BalancesAndLimitsDataListItem> getBalancesAndLimitsDataList(){
		return balancesAndLimitsDataList;
	}

	public void setValidityDate(int validityDate){
		this.validityDate = validityDate;
	}

	public int getValidityDate(){
		return validityDate;
	}

	public void setDisplayedRevaluationCurrencyCode(int displayedRevaluationCurrencyCode){
		this.displayedRevaluationCurrencyCode = displayedRevaluationCurrencyCode;
	}

	public int getDisplayedRevaluationCurrencyCode(){
		return displayedRevaluationCurrencyCode;
	}

	public void setBalancesAndTransactionsCurrencyCombo(BalancesAndTransactionsCurrencyCombo balancesAndTransactionsCurrencyCombo){
		this.balancesAndTransactionsCurrencyCombo = balancesAndTransactionsCurrencyCombo;
	}

	public BalancesAndTransactionsCurrencyCombo getBalancesAndTransactionsCurrencyCombo(){
		return balancesAndTransactionsCurrencyCombo;
	}

	public void setMessages(List<MessagesItem> messages){
		this.messages = messages;
	}

	public List<MessagesItem> getMessages(){
		return messages;
	}

	public void setForeignCurrencyBalancesData(List<ForeignCurrencyBalancesDataItem> foreignCurrencyBalancesData){
		this.foreignCurrencyBalancesData = foreignCurrencyBalancesData;
	}

	public List<ForeignCurrencyBalancesDataItem> getForeignCurrencyBalancesData(){
		return foreignCurrencyBalancesData;
	}

	public void setCurrencyCode(Object currencyCode){
		this.currencyCode = currencyCode;
	}

	public Object getCurrencyCode(){
		return currencyCode;
	}

}
