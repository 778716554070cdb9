/*
 * Carries the values of an instant-credit confirmation as a TransactionSummary subtype, with every
 * field a String set and read through plain accessors. No field is computed from another, and
 * amount, balance, refundAmount and the interest fields are kept as given text with no numeric
 * parsing, so formatting and arithmetic stay with the caller. The placeholder pair overrides the
 * TransactionSummary methods and is backed by this class's own field.
 */
package com.branotec.entities.transaction;

public class InstantCreditConfirm extends TransactionSummary {

	/**
	 * Backing field for the overridden placeholder accessors; it is null until setPlaceHolder is
	 * called.
	 */
	private String mPlaceHolder;
	private String misgeret;
	private String balance;
	private String adjustedInterest;
	private String amount;
	private String dateErech;
	private String refundAmount;
	/**
	 * Several of these fields share names with fields in InstantCreditStart and
	 * InstantCreditEnding, but each class declares its own, and nothing here copies values between
	 * them.
	 */
	private String txtFromDate;
	private String endDate;
	private String settlementText;
	private String interestText;
	private String variableInterest;
	private String period;
	
	
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		this.mPlaceHolder = aPlaceHolder;
	}

	public String getMisgeret() {
		return misgeret;
	}

	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAdjustedInterest() {
		return adjustedInterest;
	}

	public void setAdjustedInterest(String adjustedInterest) {
		this.adjustedInterest = adjustedInterest;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDateErech() {
		return dateErech;
	}

	public void setDateErech(String dateErech) {
		this.dateErech = dateErech;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getTxtFromDate() {
		return txtFromDate;
	}

	public void setTxtFromDate(String txtFromDate) {
		this.txtFromDate = txtFromDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSettlementText() {
		return settlementText;
	}

	public void setSettlementText(String settlementText) {
		this.settlementText = settlementText;
	}

	public String getInterestText() {
		return interestText;
	}

	public void setInterestText(String interestText) {
		this.interestText = interestText;
	}

	public String getVariableInterest() {
		return variableInterest;
	}

	public void setVariableInterest(String variableInterest) {
		this.variableInterest = variableInterest;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
	
}
