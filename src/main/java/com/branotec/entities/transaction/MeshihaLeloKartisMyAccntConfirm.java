/*
 * Holds seven String fields over TransactionSummary: the fields of MeshihaLeloKartisConfirm
 * without idMutav, stateName and idType. There is one getter and setter per field and no checks,
 * so every value reads null until set.
 */
package com.branotec.entities.transaction;

public class MeshihaLeloKartisMyAccntConfirm extends TransactionSummary {
	private String recieverCelularNumber;
	private String birthDate;
	private String recieverName;
	private String comment;
	private String approvalCelularNumber;
	/**
	 * amount and balance are plain text, never parsed here, so any numeric handling belongs to the
	 * caller.
	 */
	private String amount;
	private String balance;

	/**
	 * The setter for this property follows the balance accessors.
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

}
