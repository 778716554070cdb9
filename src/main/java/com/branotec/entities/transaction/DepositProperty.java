/*
 * Holds a single name/value pair, mPropName and mPropValue, together with mDupDepositeName and two
 * int fields, mDupEmpty and mPropValueColor, as a mutable ConnectorDataType bean. The ints read 0
 * and the Strings null until set, except the placeholder.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class DepositProperty implements ConnectorDataType {

	private String mDupDepositeName;

	private String mPropName;

	private String mPropValue;

	private int mDupEmpty;

	private int mPropValueColor;

	/**
	 * Starts empty rather than null, so getPlaceHolder returns a non-null String until it is
	 * explicitly overwritten.
	 */
	private String mPlaceHolder = "";

	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		mPlaceHolder = aPlaceHolder;
	}

	public String getDupDepositeName() {
		return mDupDepositeName;
	}

	public void setDupDepositeName(String aDupDepositeName) {
		mDupDepositeName = aDupDepositeName;
	}

	public String getPropName() {
		return mPropName;
	}

	public void setPropName(String aPropName) {
		mPropName = aPropName;
	}

	public String getPropValue() {
		return mPropValue;
	}

	public void setPropValue(String aPropValue) {
		mPropValue = aPropValue;
	}

	public int getPropValueColor() {
		return mPropValueColor;
	}

	public void setPropValueColor(int aPropValueColor) {
		mPropValueColor = aPropValueColor;
	}

	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int aDupEmpty) {
		mDupEmpty = aDupEmpty;
	}
}
