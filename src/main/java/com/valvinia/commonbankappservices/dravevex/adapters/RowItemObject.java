/*
 * Holds one table row: a description, a value text and an optional extra explanation, each
 * starting as "" from the instance initializer. The adapters read these values, and
 * CreditLoanTableAdapter uses isExtraDataRow and isRegularRow to choose a row's view type.
 */
package com.valvinia.commonbankappservices.dravevex.adapters;

import android.text.TextUtils;

public class RowItemObject {
	
	private String mDataDescription;
	
	private String mDataText;
	
	private String mExtraData;
	
	{
		// Runs before either constructor body, so a two-argument row, or one given null extra
		// data, keeps "".
		mDataDescription = "";
		mDataText = "";
		mExtraData = "";
	}
	
	public RowItemObject(String dataDescription, String dataText){
		mDataDescription = dataDescription;
		mDataText = dataText;
	}
	
	public RowItemObject(String dataDescription, String dataText, String extraData){
		mDataDescription = dataDescription;
		mDataText = dataText;
		if(extraData != null){
			mExtraData = extraData;
		}
	}
	
	/**
	 * @return the mDataDescription
	 */
	public String getDataDescription() {
		return mDataDescription;
	}
	/**
	 * @param mDataDescription the mDataDescription to set
	 */
	public void setDataDescription(String mDataDescription) {
		this.mDataDescription = mDataDescription;
	}
	/**
	 * @return the mDataText
	 */
	public String getDataText() {
		return mDataText;
	}
	/**
	 * @param mDataText the mDataText to set
	 */
	public void setDataText(String mDataText) {
		this.mDataText = mDataText;
	}
	
	/**
	 * @return the mExtraData
	 */
	public String getExtraData() {
		return mExtraData;
	}

	/**
	 * True only when extra data was given as a non-empty string.
	 */
	public boolean isExtraDataRow(){
		return !TextUtils.isEmpty(mExtraData);
	}
	
	/**
	 * Both description and text must be non-empty.
	 */
	public boolean isRegularRow(){
		return !TextUtils.isEmpty(mDataDescription) && !TextUtils.isEmpty(mDataText);
	}
}
