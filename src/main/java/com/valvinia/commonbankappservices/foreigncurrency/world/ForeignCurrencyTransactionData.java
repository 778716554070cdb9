/*
 * Holds the display strings of one foreign currency transaction plus a sign flag;
 * ForeignCurrencyTransactionAdapter puts every value straight into text views with no formatting
 * of its own. The constructor fills the summary fields and the two codes. dayValue, gateType,
 * reference, otherCurrency, tzror, gate and moreDetails stay null until their setters run. In the
 * row, a null gateType, otherCurrency or gate hides its detail line and a null or empty
 * moreDetails hides its line, so leaving a setter uncalled omits that line.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

public class ForeignCurrencyTransactionData {

	private String date, amount, details, balance, dayValue, gateType, reference, 
	otherCurrency, tzror, gate, moreDetails, amountCode ,balanceCode;
	/**
	 * In the transaction row, true selects the green tag and false selects the red tag.
	 */
	private boolean isPositive;
	
	/**
	 * Leaves every string null and isPositive false.
	 */
	public ForeignCurrencyTransactionData(){}
	
	public ForeignCurrencyTransactionData(String date,String amount , String details , 
								String balance, boolean isPositive, String amountCode, String balanceCode) {
		this.date = date;
		this.amount = amount;
		this.details = details;
		this.balance = balance;
		this.isPositive = isPositive;
		this.amountCode = amountCode;
		this.balanceCode = balanceCode;
	}

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getDetails() { return details; }
	public void setDetails(String details) { this.details = details; }
	public String getBalance() { return balance; }
	public void setBalance(String balance) { this.balance = balance; }
	public boolean isPositive() { return isPositive; }
	public void setIsPositive(boolean isPositive) { this.isPositive = isPositive; }
	public String getDayValue() {
		return dayValue;
	}
	public void setDayValue(String dayValue) {
		this.dayValue = dayValue;
	}
	public String getGateType() {
		return gateType;
	}
	public void setGateType(String gateType) {
		this.gateType = gateType;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getOtherCurrency() {
		return otherCurrency;
	}
	public void setOtherCurrency(String otherCurrency) {
		this.otherCurrency = otherCurrency;
	}
	public String getGate() {
		return gate;
	}
	public void setGate(String gate) {
		this.gate = gate;
	}
	public String getMoreDetails() {
		return moreDetails;
	}
	public void setMoreDetails(String moreDetails) {
		this.moreDetails = moreDetails;
	}
	public String getTzror() {
		return tzror;
	}
	public void setTzror(String tzror) {
		this.tzror = tzror;
	}

	public String getAmountCode() {
		return amountCode;
	}

	public void setAmountCode(String amountCode) {
		this.amountCode = amountCode;
	}

	public String getBalanceCode() {
		return balanceCode;
	}

	public void setBalanceCode(String balanceCode) {
		this.balanceCode = balanceCode;
	}
	
	

}
