/*
 * Carries the values for the opening step of instant credit as a TransactionSummary subtype:
 * limits on amount and months, bounds on the refund date, and interest values and texts. Every
 * field is a String set and returned unchanged, so no min and max pair is compared and no bound is
 * checked against amount here. The placeholder accessors override TransactionSummary and use this
 * class's own field.
 */
package com.branotec.entities.transaction;

public class InstantCreditStart extends TransactionSummary {

	private String mPlaceHolder;
	private String misgeret;
	/**
	 * maximumNoMonth and minimumNoMonth, like creditAmountMin and creditAmountMax, are kept as
	 * text, and nothing ensures that the minimum is not greater than the maximum.
	 */
	private String maximumNoMonth;
	private String balance;
	private String adjustedInterest;
	private String amount;
	/**
	 * minimumRefundDate and maximumRefundDate are plain strings, so their order is not checked.
	 */
	private String minimumRefundDate;
	private String creditAmountMax;
	/**
	 * Stored apart from creditAmountMax and not built from it, so setting one leaves the other as
	 * it was.
	 */
	private String creditAmountMaxWithCurrency;
	private String minimumNoMonth;
	private String maximumRefundDate;
	private String variableInterest;
	private String creditAmountMin;
	private String interestText;
	/**
	 * txtFromDate also appears in the confirm and ending classes, each of which has its own field.
	 */
	private String txtFromDate;
	
	
	/**
	 * Returns the stored text as is; no currency is appended here.
	 */
	public String getCreditAmountMaxWithCurrency() {
		return creditAmountMaxWithCurrency;
	}

	public void setCreditAmountMaxWithCurrency(String creditAmountMaxWithCurrency) {
		this.creditAmountMaxWithCurrency = creditAmountMaxWithCurrency;
	}

	public String getTxtFromDate() {
		return txtFromDate;
	}

	public void setTxtFromDate(String txtFromDate) {
		this.txtFromDate = txtFromDate;
	}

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

	public String getMaximumNoMonth() {
		return maximumNoMonth;
	}

	public void setMaximumNoMonth(String maximumNoMonth) {
		this.maximumNoMonth = maximumNoMonth;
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

	public String getMinimumRefundDate() {
		return minimumRefundDate;
	}

	public void setMinimumRefundDate(String minimumRefundDate) {
		this.minimumRefundDate = minimumRefundDate;
	}

	public String getCreditAmountMax() {
		return creditAmountMax;
	}

	public void setCreditAmountMax(String creditAmountMax) {
		this.creditAmountMax = creditAmountMax;
	}

	public String getMinimumNoMonth() {
		return minimumNoMonth;
	}

	public void setMinimumNoMonth(String minimumNoMonth) {
		this.minimumNoMonth = minimumNoMonth;
	}

	public String getMaximumRefundDate() {
		return maximumRefundDate;
	}

	public void setMaximumRefundDate(String maximumRefundDate) {
		this.maximumRefundDate = maximumRefundDate;
	}

	public String getVariableInterest() {
		return variableInterest;
	}

	public void setVariableInterest(String variableInterest) {
		this.variableInterest = variableInterest;
	}

	public String getCreditAmountMin() {
		return creditAmountMin;
	}

	public void setCreditAmountMin(String creditAmountMin) {
		this.creditAmountMin = creditAmountMin;
	}

	public String getInterestText() {
		return interestText;
	}

	public void setInterestText(String interestText) {
		this.interestText = interestText;
	}
	
	
	
}
