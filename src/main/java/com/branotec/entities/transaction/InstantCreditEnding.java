/*
 * Carries the values for the closing step of instant credit as a TransactionSummary subtype, with
 * each field a String stored and returned as given, with no parsing or checks. The dates
 * (executionDate, dateErech, txtFromDate, endDate, actionCompletedDate) are held as text, so no
 * ordering between them is checked here. The overridden placeholder accessors read and write this
 * class's own field.
 */
package com.branotec.entities.transaction;

public class InstantCreditEnding extends TransactionSummary {

	/**
	 * Null until setPlaceHolder is called; getPlaceHolder returns exactly what was last stored.
	 */
	private String mPlaceHolder;
	private String executionDate;
	private String period;
	private String variableInterest;
	private String adjustedInterest;
	/**
	 * amount and refundAmount are independent strings and neither is computed from the other, so a
	 * caller that changes one must set the other itself if the two are meant to agree.
	 */
	private String amount;
	private String dateErech;
	private String refundAmount;
	private String txtFromDate;
	private String endDate;
	private String settlementText;
	private String interestText;
	private String actionCompletedDate;
	
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		this.mPlaceHolder = aPlaceHolder;
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(String executionDate) {
		this.executionDate = executionDate;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getVariableInterest() {
		return variableInterest;
	}

	public void setVariableInterest(String variableInterest) {
		this.variableInterest = variableInterest;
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

	public String getActionCompletedDate() {
		return actionCompletedDate;
	}

	public void setActionCompletedDate(String actionCompletedDate) {
		this.actionCompletedDate = actionCompletedDate;
	}
}
