/*
 * Carries a withdrawal-cancel result as a total-amount string plus a list of WithdrowalItem
 * entries, set and read through plain accessors that store values unchanged.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class CancelWithdrawalSummary implements ConnectorDataType{
	
	private static final long serialVersionUID = -2161516842132823316L;
	private String totalAmount; 
	private ArrayList<WithdrowalItem>withdrowalItem;
	
	public CancelWithdrawalSummary (){
		
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public ArrayList<WithdrowalItem> getWithdrowalItem() {
		return withdrowalItem;
	}

	/**
	 * Stores the caller's list reference directly, so later changes to that list show through
	 * getWithdrowalItem.
	 */
	public void setWithdrowalItem(ArrayList<WithdrowalItem> aWithdrowalItem) {
		withdrowalItem = aWithdrowalItem;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setPlaceHolder(String aPlaceHolder) {
		
	}
	
	@Override
	public String getPlaceHolder() {
		return null;
	}

	
}
