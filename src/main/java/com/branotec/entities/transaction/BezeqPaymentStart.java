/*
 * Carries the data for the start of a payment step as plain properties on top of the inherited
 * transaction summary: area codes, balances, cards available for payment, limits and identifiers.
 * All values are strings or lists kept exactly as set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class BezeqPaymentStart extends TransactionSummary {
	private ArrayList<AreaCodeItem> areaCodeItemList;
	private String balancetoday;
	private String balance;
	/**
	 * Backs the overridden placeholder accessors, so reads and writes made through the inherited
	 * type go to this field.
	 */
	private String mPlaceHolder;
    private String misgeret;
    private String misparHuze;
    private ArrayList<CCForPaymentItem> ccForPaymentList;
    /**
     * Kept as text, so whoever compares it with a chosen count must parse it first and handle
     * null.
     */
    private String maxNumTashlumim;
	
	public BezeqPaymentStart(){
		
	}
	
	public ArrayList<AreaCodeItem> getAreaCodeItemList() {
		return areaCodeItemList;
	}
	public void setAreaCodeItemList(ArrayList<AreaCodeItem> areaCodeItemList) {
		this.areaCodeItemList = areaCodeItemList;
	}
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String placeHolder) {
		mPlaceHolder = placeHolder;
	}

	public String getMisgeret() {
		return misgeret;
	}

	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}

	public String getBalancetoday() {
		return balancetoday;
	}

	public void setBalancetoday(String balancetoday) {
		this.balancetoday = balancetoday;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	public String getMisparHuze() {
		return misparHuze;
	}

	public void setMisparHuze(String misparHuze) {
		this.misparHuze = misparHuze;
	}
	
	public ArrayList<CCForPaymentItem> getCcForPaymentList() {
		return ccForPaymentList;
	}

	public void setCcForPaymentList(ArrayList<CCForPaymentItem> ccForPaymentList) {
		this.ccForPaymentList = ccForPaymentList;
	}
	
	public String getMaxNumTashlumim() {
		return maxNumTashlumim;
	}

	public void setMaxNumTashlumim(String maxNumTashlumim) {
		this.maxNumTashlumim = maxNumTashlumim;
	}
}
