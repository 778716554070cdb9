/*
 * Holds one activity row: name, status, type, requested and carried-out amounts, and a security
 * ID. Each value is stored as text next to a caption string. Every field is written only through
 * its setter and returned unchanged; nothing is parsed or formatted. Unlike the Iska item classes,
 * the placeholder pair keeps and returns its value.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class IsraeliActivity implements ConnectorDataType {
	
	// --- private members --- //
	private static final long serialVersionUID = -942472241554292812L;
	private String mName; 
	private String mActivityStatus; 
	private String mActivityType;
	/**
	 * Amounts are strings, so any arithmetic or comparison has to parse them at the call site.
	 */
	private String mRequestedAmount; 
	private String mCarriedOutAmount;
	private String mSecurityID;
	/**
	 * Caption fields hold label text, kept separate from the values they describe.
	 */
	private String mRequestedAmountCaption;
	private String mCarriedOutAmountCaption;
	private String mActivityStatusCaption; 
	private String mActivityTypeCaption; 
	private String mPaperNameCaption;
	/**
	 * Starts as the empty string rather than null, so getPlaceHolder returns "" until
	 * setPlaceHolder replaces it; passing null then stores null.
	 */
	private String mPlaceHolder = "";
	/**
	 * Primitive int, so it reads 0 until setDupEmpty is called.
	 */
	private int mDupEmpty;
	
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		mPlaceHolder = aPlaceHolder;
	}	
	
	public String getName() {
		return mName;
	}
	public void setName(String aName) {
		mName = aName;
	} 
	
	public String getActivityStatus() {
		return mActivityStatus;
	}
	public void setActivityStatus(String aActivityStatus) {
		mActivityStatus = aActivityStatus;
	} 
	
	public String getActivityType() {
		return mActivityType;
	}
	public void setActivityType(String aActivityType) {
		mActivityType = aActivityType;
	} 
	
	public String getRequestedAmount() {
		return mRequestedAmount;
	}
	public void setRequestedAmount(String aRequestedAmount) {
		mRequestedAmount = aRequestedAmount;
	} 
	
	public String getCarriedOutAmount() {
		return mCarriedOutAmount;
	}
	public void setCarriedOutAmount(String aCarriedOutAmount) {
		mCarriedOutAmount = aCarriedOutAmount;
	}
	
	public void setSecurityID(String securityID){
		mSecurityID=securityID;
	}
	
	public String getSecurityID(){
		return mSecurityID;
	}

	public String getRequestedAmountCaption() {
		return mRequestedAmountCaption;
	}

	public void setRequestedAmountCaption(String aRequestedAmountCaption) {
		mRequestedAmountCaption = aRequestedAmountCaption;
	}

	public String getCarriedOutAmountCaption() {
		return mCarriedOutAmountCaption;
	}

	public void setCarriedOutAmountCaption(String aCarriedOutAmountCaption) {
		mCarriedOutAmountCaption = aCarriedOutAmountCaption;
	}

	public String getActivityStatusCaption() {
		return mActivityStatusCaption;
	}

	public void setActivityStatusCaption(String aActivityStatusCaption) {
		mActivityStatusCaption = aActivityStatusCaption;
	}

	public String getActivityTypeCaption() {
		return mActivityTypeCaption;
	}

	public void setActivityTypeCaption(String aActivityTypeCaption) {
		mActivityTypeCaption = aActivityTypeCaption;
	}

	public String getPaperNameCaption() {
		return mPaperNameCaption;
	}

	public void setPaperNameCaption(String aPaperNameCaption) {
		mPaperNameCaption = aPaperNameCaption;
	}

	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

}
