/*
 * Holds one entry of the currency account list: a name, a description and optional currency
 * details. ForeignCurrencyAdapter shows an entry with null details as a titled separator and an
 * entry with details as a full currency row.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;

public class ForeignCurrencyData {
	
	private String accountName  , accountDesc;
	private MatachBalanceCurrency accountDetails;
	
	/**
	 * Leaves every field null, which the adapter would show as a separator with no title.
	 */
	public ForeignCurrencyData(){}
	
	public ForeignCurrencyData(String accountName , String accountDesc , MatachBalanceCurrency accountDetails) {
		this.accountName = accountName;
		this.accountDetails = accountDetails;
		this.accountDesc = accountDesc;
	}
	
	public String getAccountName() { return accountName; }
	public void setAccountName(String accountName) { this.accountName = accountName; }
	public MatachBalanceCurrency getAccountDetails() { return accountDetails; }
	public void setAccountDetails(MatachBalanceCurrency accountDetails) { this.accountDetails = accountDetails; }



	public String getAccountDesc() {
		return accountDesc;
	}



	public void setAccountDesc(String accountDesc) {
		this.accountDesc = accountDesc;
	}
	
	

}
