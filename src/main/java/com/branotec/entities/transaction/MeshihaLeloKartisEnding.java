/*
 * Holds the same ten String fields as MeshihaLeloKartisConfirm plus approvalCode, idTypeCode,
 * taarichIska and actionCompletedDisplayDate, again as a plain getter and setter bean over
 * TransactionSummary. The two classes share no type but TransactionSummary, so moving values from
 * one to the other means copying each field by hand. Every field reads null until set.
 */
package com.branotec.entities.transaction;

public class MeshihaLeloKartisEnding extends TransactionSummary {
	private String recieverCelularNumber;
	private String birthDate;
	private String recieverName;
	private String comment;
	private String approvalCelularNumber;
	/**
	 * amount and balance are stored as text with no parsing, just as in MeshihaLeloKartisConfirm.
	 */
	private String amount;
	/**
	 * Reads null until set. Nothing here produces it.
	 */
	private String approvalCode;
	private String balance;
	private String idMutav;
	private String stateName;
	/**
	 * idType and idTypeCode are separate fields, and nothing derives one from the other, so both
	 * must be set when both are needed.
	 */
	private String idType;
	private String idTypeCode;
	/**
	 * taarichIska and actionCompletedDisplayDate are independent strings, and neither is computed
	 * from the other here.
	 */
	private String taarichIska;
	private String actionCompletedDisplayDate;

	public String getTaarichIska() {
		return taarichIska;
	}

	public void setTaarichIska(String taarichIska) {
		this.taarichIska = taarichIska;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	/**
	 * The setter for this property sits after the balance accessors rather than next to its
	 * getter.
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

	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

	public String getIdMutav() {
		return idMutav;
	}

	public void setIdMutav(String idMutav) {
		this.idMutav = idMutav;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdTypeCode() {
		return idTypeCode;
	}

	public void setIdTypeCode(String idTypeCode) {
		this.idTypeCode = idTypeCode;
	}

}
