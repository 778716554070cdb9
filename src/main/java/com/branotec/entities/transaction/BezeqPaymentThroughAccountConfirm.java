/*
 * Holds the values shown when a payment taken from an account is confirmed: amounts, dates,
 * payment type, account and branch identifiers and balance. Each is an unvalidated string added to
 * the inherited transaction summary.
 */
package com.branotec.entities.transaction;

public class BezeqPaymentThroughAccountConfirm extends TransactionSummary {

	private String misgeret;
	/**
	 * amount and sumToPay are separate fields; nothing here keeps them equal or consistent, and
	 * each holds whatever its setter was given.
	 */
	private String amount;
	private String misparHuze;
	private String paymentLastDate;
	private String paymentType;
	private String sumToPay;
	private String lakoach;
	private String cheshbonit;
	/**
	 * branchId and accountId are strings, so leading zeros are kept as given and no format is
	 * checked here.
	 */
	private String branchId;
	private String accountId;
	private String balance;
	
	/**
	 * Leaves every field null; callers fill the object through the setters.
	 */
	public BezeqPaymentThroughAccountConfirm(){
		
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMisgeret() {
		return misgeret;
	}

	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMisparHuze() {
		return misparHuze;
	}

	public void setMisparHuze(String misparHuze) {
		this.misparHuze = misparHuze;
	}

	public String getPaymentLastDate() {
		return paymentLastDate;
	}

	public void setPaymentLastDate(String paymentLastDate) {
		this.paymentLastDate = paymentLastDate;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getSumToPay() {
		return sumToPay;
	}

	public void setSumToPay(String sumToPay) {
		this.sumToPay = sumToPay;
	}

	public String getLakoach() {
		return lakoach;
	}

	public void setLakoach(String lakoach) {
		this.lakoach = lakoach;
	}

	public String getCheshbonit() {
		return cheshbonit;
	}

	public void setCheshbonit(String cheshbonit) {
		this.cheshbonit = cheshbonit;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	
}
