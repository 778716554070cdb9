/*
 * Holds ten String fields over TransactionSummary: those of MeshihaLeloKartisMyAccntConfirm plus
 * approvalCode, taarichIska and actionCompletedDisplayDate. This makes it MeshihaLeloKartisEnding
 * without idMutav, stateName, idType and idTypeCode. Values reach it only through its setters.
 */
package com.branotec.entities.transaction;

public class MeshihaLeloKartisMyAccntEnding extends TransactionSummary {
	private String recieverCelularNumber;
	private String birthDate;
	private String recieverName;
	private String comment;
	private String approvalCelularNumber;
	/**
	 * Reads null until set. No code here fills it from the other fields.
	 */
	private String approvalCode;
	private String amount;
	private String balance;
	/**
	 * taarichIska and actionCompletedDisplayDate are kept apart, and neither updates the other.
	 */
	private String taarichIska;
	private String actionCompletedDisplayDate;

	public String getApprovalCode() {
		return approvalCode;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	/**
	 * The matching setter comes after the balance accessors further down.
	 */
	public String getRecieverCelularNumber() {
		return recieverCelularNumber;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setRecieverCelularNumber(String recieverCelularNumber) {
		this.recieverCelularNumber = recieverCelularNumber;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRecieverName() {
		return recieverName;
	}

	public void setRecieverName(String recieverName) {
		this.recieverName = recieverName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getApprovalCelularNumber() {
		return approvalCelularNumber;
	}

	public void setApprovalCelularNumber(String approvalCelularNumber) {
		this.approvalCelularNumber = approvalCelularNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTaarichIska() {
		return taarichIska;
	}

	public void setTaarichIska(String taarichIska) {
		this.taarichIska = taarichIska;
	}

	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

}
