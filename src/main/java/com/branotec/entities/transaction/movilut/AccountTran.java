/*
 * Holds one account transaction line as text fields. These cover dates, a description, operation
 * and transaction identifiers, amount and balance in raw and formatted forms, counterparty bank,
 * branch and account numbers, and a nested TransformerDetails. All values are stored and returned
 * unchanged by plain accessors, with no parsing or validation.
 */
package com.branotec.entities.transaction.movilut;

public class AccountTran {
	/**
	 * Dates are kept as strings, so their format is whatever the caller supplies, and ordering
	 * them as text need not match date order.
	 */
	private String valueDate;
	private String details;
	private String operationId;
	private String toLimitDate;
	/**
	 * The raw amount and balance sit beside amountFormatted and balanceFormatted. Each pair is set
	 * independently, so nothing keeps a formatted value in step with its raw one.
	 */
	private String amount;
	/**
	 * The credit or debit marker is a free string; no set of allowed values is enforced here.
	 */
	private String creditOrDebit;
	private String balance;
	private String operationDateFormatted;
	private String transactionId;
	private String referenceNumber;
	private String valueDateErech;
	/**
	 * Counterparty bank, branch and account numbers are text, which keeps any leading zeros that
	 * an int would drop.
	 */
	private String contraBankNumber;
	private String contraBranchNumber;
	private String contraAccountNumber;
	private String activityType;
	private String sugLinkImage;
	private String today;
	/**
	 * This is the only non-string field. It stays null until setTransformerDetails runs, so
	 * callers must check it before reading its members.
	 */
	private TransformerDetails transformerDetails;
	private String amountFormatted;
	private String balanceFormatted;

	/**
	 * Setting the formatted amount does not touch amount, and setting amount does not touch this
	 * one.
	 */
	public String getAmountFormatted() { return amountFormatted;	}

	public void setAmountFormatted(String amountFormatted) { this.amountFormatted = amountFormatted; }

	public String getBalanceFormatted() {  return balanceFormatted; }

	public void setBalanceFormatted(String balanceFormatted) { this.balanceFormatted = balanceFormatted;}

	public TransformerDetails getTransformerDetails() {
		return transformerDetails;
	}

	public void setTransformerDetails(TransformerDetails transformerDetails) {
		this.transformerDetails = transformerDetails;
	}

	public String getToday() {
		return today;
	}

	public String getSugLinkImage() {
		return sugLinkImage;
	}

	public void setSugLinkImage(String sugLinkImage) {
		this.sugLinkImage = sugLinkImage;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getValueDate() {
		return valueDate;
	}
	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getOperationId() {
		return operationId;
	}
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}
	public String getToLimitDate() {
		return toLimitDate;
	}
	public void setToLimitDate(String toLimitDate) {
		this.toLimitDate = toLimitDate;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCreditOrDebit() {
		return creditOrDebit;
	}
	public void setCreditOrDebit(String creditOrDebit) {
		this.creditOrDebit = creditOrDebit;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getOperationDateFormatted() {
		return operationDateFormatted;
	}
	public void setOperationDateFormatted(String operationDateFormatted) {
		this.operationDateFormatted = operationDateFormatted;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getValueDateErech() {
		return valueDateErech;
	}

	public void setValueDateErech(String valueDateErech) {
		this.valueDateErech = valueDateErech;
	}

	public String getContraBankNumber() {
		return contraBankNumber;
	}

	public void setContraBankNumber(String contraBankNumber) {
		this.contraBankNumber = contraBankNumber;
	}

	public String getContraBranchNumber() {
		return contraBranchNumber;
	}

	public void setContraBranchNumber(String contraBranchNumber) {
		this.contraBranchNumber = contraBranchNumber;
	}

	public String getContraAccountNumber() {
		return contraAccountNumber;
	}

	public void setContraAccountNumber(String contraAccountNumber) {
		this.contraAccountNumber = contraAccountNumber;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

}
