/*
 * Holds the values shown when a payment made through a card finishes: date, balance, amounts,
 * payment type and identifiers, plus its own completion display date. All of them are plain
 * strings added to the inherited transaction summary.
 */
package com.branotec.entities.transaction;

public class BezeqPaymentThroughCCEnding extends TransactionSummary {

	/**
	 * date and actionCompletedDisplayDate are independent strings; nothing here derives one from
	 * the other or checks their format.
	 */
	private String date;
	private String balance;
	private String misgeret;
	private String misparHuze;
	private String paymentLastDate;
	/**
	 * amount and sumToPay are kept separately and may differ; no field is computed from another.
	 */
	private String amount;
	private String paymentType;
	private String sumToPay;
	private String lakoach;
	private String cheshbonit;
	/**
	 * Backs the overridden completion-date accessors, so code working through the inherited type
	 * reads and writes this field.
	 */
	private String actionCompletedDisplayDate;
	
	public BezeqPaymentThroughCCEnding(){
		
	}

	@Override
	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	@Override
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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
	
}
