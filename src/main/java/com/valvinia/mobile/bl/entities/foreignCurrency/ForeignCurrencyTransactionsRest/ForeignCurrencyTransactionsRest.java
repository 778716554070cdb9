/*
 * Holds the parsed body of a foreign-currency reply as Gson fills it: each field takes the JSON
 * value under the key named in its @SerializedName, and each getter and setter only reads or
 * writes that field with no checks. Nested data goes into Metadata,
 * BalancesAndTransactionsCurrencyCombo and list items, while keys typed Object receive whatever
 * generic value Gson builds for them. No field depends on another, so the order of set calls does
 * not matter, and nothing is validated or derived here.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignCurrencyTransactionsRest{
	/**
	 * Typed Object, so Gson fills it with a string, number, map or list depending on the JSON, or
	 * leaves it null when the key is absent; callers must check the runtime type before casting.
	 */
	@SerializedName("rateFixingDescription")
	@Expose
	private Object rateFixingDescription;
	@SerializedName("formattedValidityDate")
	@Expose
	private Object formattedValidityDate;
	@SerializedName("metadata")
	@Expose
	private Metadata metadata;
	@SerializedName("detailedAccountTypeCode")
	@Expose
	private Object detailedAccountTypeCode;
	/**
	 * A primitive int, so a missing or null key leaves it at 0, and 0 cannot be told apart from no
	 * value; a fractional or out-of-range number makes parsing fail.
	 */
	@SerializedName("outputArrayRecordSum2")
	@Expose
	private int outputArrayRecordSum2;
	@SerializedName("balancesAndLimitsDataList")
	@Expose
	private List<BalancesAndLimitsDataListItem> balancesAndLimitsDataList;
	/**
	 * Raw numeric date kept apart from formattedValidityDate; the two setters are independent, so
	 * changing one does not update the other.
	 */
	@SerializedName("validityDate")
	@Expose
	private int validityDate;
	@SerializedName("displayedRevaluationCurrencyCode")
	@Expose
	private int displayedRevaluationCurrencyCode;
	@SerializedName("balancesAndTransactionsCurrencyCombo")
	@Expose
	private BalancesAndTransactionsCurrencyCombo balancesAndTransactionsCurrencyCombo;
	@SerializedName("messages")
	@Expose
	private Object messages;
	/**
	 * Elements are generic Gson values rather than a typed class, so each must be inspected before
	 * use.
	 */
	@SerializedName("foreignCurrencyBalancesData")
	@Expose
	private List<Object> foreignCurrencyBalancesData;
	@SerializedName("currencyCode")
	@Expose
	private Object currencyCode;

	public void setRateFixingDescription(Object rateFixingDescription){
		this.rateFixingDescription = rateFixingDescription;
	}

	public Object getRateFixingDescription(){
		return rateFixingDescription;
	}

	public void setFormattedValidityDate(Object formattedValidityDate){
		this.formattedValidityDate = formattedValidityDate;
	}

	public Object getFormattedValidityDate(){
		return formattedValidityDate;
	}

	public void setMetadata(Metadata metadata){
		this.metadata = metadata;
	}

	public Metadata getMetadata(){
		return metadata;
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
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getBalancesAndLimitsDataList.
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

	public void setMessages(Object messages){
		this.messages = messages;
	}

	public Object getMessages(){
		return messages;
	}

	public void setForeignCurrencyBalancesData(List<Object> foreignCurrencyBalancesData){
		this.foreignCurrencyBalancesData = foreignCurrencyBalancesData;
	}

	public List<Object> getForeignCurrencyBalancesData(){
		return foreignCurrencyBalancesData;
	}

	public void setCurrencyCode(Object currencyCode){
		this.currencyCode = currencyCode;
	}

	public Object getCurrencyCode(){
		return currencyCode;
	}
}
