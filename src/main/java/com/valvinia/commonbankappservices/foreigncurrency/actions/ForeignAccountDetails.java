/*
 * Holds one foreign-currency account row as display-ready strings. The account step fills it
 * through setters from a matched account record, and the adapter reads it through getters to bind
 * a list row. kodMatbea and misparSugCheshon are never shown on screen; they travel with the row
 * so a click can report which account and currency was picked.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

public class ForeignAccountDetails {
	private String accountName;
	private String withdrawlBalance;
	private String withdrawlBalanceType;
	private String currentBalance;
	private String nisValue;
	private String frameValue;
	/**
	 * Not displayed; the adapter copies this and misparSugCheshon into the row holder and passes
	 * both to the step's onClickAdapter when the row is clicked.
	 */
	private String kodMatbea;
	private String misparSugCheshon;

	/**
	 * Leaves every field null; the account step uses this form and then calls each setter.
	 */
	public ForeignAccountDetails() {
		super();
	}

	/**
	 * Arguments follow the field order, and the last one, misparSugHashavon, is stored in
	 * misparSugCheshon.
	 */
	public ForeignAccountDetails(String accountName, String withdrawlBalance, String withdrawlBalanceType, String currentBalance, String nisValue, String frameValue, String kodMatbea, String misparSugHashavon) {
		super();
		this.accountName = accountName;
		this.withdrawlBalance = withdrawlBalance;
		this.withdrawlBalanceType = withdrawlBalanceType;
		this.currentBalance = currentBalance;
		this.nisValue = nisValue;
		this.frameValue = frameValue;
		this.kodMatbea = kodMatbea;
		this.misparSugCheshon = misparSugHashavon;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getWithdrawlBalance() {
		return withdrawlBalance;
	}

	public void setWithdrawlBalance(String withdrawlBalance) {
		this.withdrawlBalance = withdrawlBalance;
	}

	public String getWithdrawlBalanceType() {
		return withdrawlBalanceType;
	}

	public void setWithdrawlBalanceType(String withdrawlBalanceType) {
		this.withdrawlBalanceType = withdrawlBalanceType;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getNisValue() {
		return nisValue;
	}

	public void setNisValue(String nisValue) {
		this.nisValue = nisValue;
	}

	public String getFrameValue() {
		return frameValue;
	}

	public void setFrameValue(String frameValue) {
		this.frameValue = frameValue;
	}

	public String getKodMatbea() {
		return kodMatbea;
	}

	public void setKodMatbea(String kodMatbea) {
		this.kodMatbea = kodMatbea;
	}

	public String getMisparSugCheshon() {
		return misparSugCheshon;
	}

	public void setMisparSugCheshon(String misparSugCheshon) {
		this.misparSugCheshon = misparSugCheshon;
	}
}
