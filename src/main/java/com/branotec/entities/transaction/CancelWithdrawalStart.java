package com.branotec.entities.transaction;

import com.branotec.entities.transaction.movilut.Deal;

import java.util.List;

/**
 * First step of cancelling a cash withdrawal for someone else: the withdrawal's details and deals.
 */
public class CancelWithdrawalStart extends TransactionSummary {

	private String amount;
	private String recieverName;
	private String idType;
	private String idMutav;
	private String state;
	private String phoneNumber;
	private String sugIska;
	private List<Deal> dealsList;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRecieverName() {
		return recieverName;
	}

	public void setRecieverName(String recieverName) {
		this.recieverName = recieverName;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdMutav() {
		return idMutav;
	}

	public void setIdMutav(String idMutav) {
		this.idMutav = idMutav;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSugIska() {
		return sugIska;
	}

	public void setSugIska(String sugIska) {
		this.sugIska = sugIska;
	}

	public List<Deal> getDealsList() {
		return dealsList;
	}

	public void setDealsList(List<Deal> dealsList) {
		this.dealsList = dealsList;
	}
}
