/*
 * Holds ten String values on top of TransactionSummary, among them receiver name and cellular
 * number, approval cellular number, amount, balance, idMutav, stateName and idType. There is one
 * plain getter and setter per field and no validation, so each value reads null until it is set.
 */
package com.branotec.entities.transaction;

public class MeshihaLeloKartisConfirm extends TransactionSummary {
	private String recieverCelularNumber;
	/**
	 * No date format is checked, so any text, including an empty string, is accepted.
	 */
	private String birthDate;
	private String recieverName;
	private String comment;
	private String approvalCelularNumber;
	/**
	 * amount and balance are text and are not parsed or compared here, so the caller must convert
	 * them before doing any arithmetic.
	 */
	private String amount;
	private String balance;
	private String idMutav;
	private String stateName;
	private String idType;

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getIdMutav() {
		return idMutav;
	}

	public void setIdMutav(String idMutav) {
		this.idMutav = idMutav;
	}

	/**
	 * The matching setter comes after the balance accessors, so look for both when changing this
	 * property's type.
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
