/*
 * Represents one credit-limit entry that Gson builds from an element of a creditLimits JSON array,
 * binding each field to its @SerializedName key. It only stores and returns values; no rate or
 * amount is derived from another.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditLimitsItem{

	/**
	 * Rates are read as double exactly as sent. The class applies no percent scaling, so a JSON
	 * 2.5 stays 2.5.
	 */
	@Expose
	@SerializedName("creditAllocationCommissionRate")
	private double creditAllocationCommissionRate;

	@Expose
	@SerializedName("firstBracketLiborSpreadRate")
	private double firstBracketLiborSpreadRate;

	/**
	 * The expiration is kept as an int, with its text form held separately in
	 * formattedCurrentAccountLimitExpiration. A missing key gives 0.
	 */
	@Expose
	@SerializedName("currentAccountLimitExpiration")
	private int currentAccountLimitExpiration;

	@Expose
	@SerializedName("limitName")
	private String limitName;

	@Expose
	@SerializedName("firstBracketNominalInterestRate")
	private double firstBracketNominalInterestRate;

	/**
	 * Typed Object, so Gson keeps a JSON string as a String, a number as a Double and null as
	 * null. Check the type before casting.
	 */
	@Expose
	@SerializedName("formattedCurrentAccountLimitExpiration")
	private Object formattedCurrentAccountLimitExpiration;

	/**
	 * The amount is a double. An absent key or JSON null leaves 0.0, which looks the same as a
	 * real zero limit.
	 */
	@Expose
	@SerializedName("currentAccountLimitFirstBracketAmount")
	private double currentAccountLimitFirstBracketAmount;

	public void setCreditAllocationCommissionRate(double creditAllocationCommissionRate){
		this.creditAllocationCommissionRate = creditAllocationCommissionRate;
	}

	public double getCreditAllocationCommissionRate(){
		return creditAllocationCommissionRate;
	}

	public void setLimitName(String limitName){
		this.limitName = limitName;
	}

	public String getLimitName(){
		return limitName;
	}

	public void setFirstBracketNominalInterestRate(double firstBracketNominalInterestRate){
		this.firstBracketNominalInterestRate = firstBracketNominalInterestRate;
	}

	public double getFirstBracketNominalInterestRate(){
		return firstBracketNominalInterestRate;
	}

	public void setCurrentAccountLimitFirstBracketAmount(double currentAccountLimitFirstBracketAmount){
		this.currentAccountLimitFirstBracketAmount = currentAccountLimitFirstBracketAmount;
	}

	public double getCurrentAccountLimitFirstBracketAmount(){
		return currentAccountLimitFirstBracketAmount;
	}

	public void setCurrentAccountLimitExpiration(int currentAccountLimitExpiration){
		this.currentAccountLimitExpiration = currentAccountLimitExpiration;
	}

	public int getCurrentAccountLimitExpiration(){
		return currentAccountLimitExpiration;
	}

	public void setFirstBracketLiborSpreadRate(double firstBracketLiborSpreadRate){
		this.firstBracketLiborSpreadRate = firstBracketLiborSpreadRate;
	}

	public double getFirstBracketLiborSpreadRate(){
		return firstBracketLiborSpreadRate;
	}

	public void setFormattedCurrentAccountLimitExpiration(Object formattedCurrentAccountLimitExpiration){
		this.formattedCurrentAccountLimitExpiration = formattedCurrentAccountLimitExpiration;
	}

	public Object getFormattedCurrentAccountLimitExpiration(){
		return formattedCurrentAccountLimitExpiration;
	}
}
