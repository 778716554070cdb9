/*
 * Holds one name/value property, with an int colour for the value and copies of a security name, a
 * security type and an expand page ID. Every field is stored as set and returned unchanged.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class IsraeliActivityProperty implements ConnectorDataType {

	// --- private members --- //
	private static final long serialVersionUID = -5979732205246199414L;
	
	private String mPropValue;
	private String mPropName;
	/**
	 * Primitive int, so 0 until setPropValueColor is called; the class gives the number no
	 * meaning.
	 */
	private int mPropValueColor;
	private String mDupSecurityName;
	private String mDupSecurityType;
	private String mDupExpandPageID; 
	/**
	 * No initializer, so getPlaceHolder returns null until set, unlike the "" default in
	 * IsraeliActivity.
	 */
	private String mPlaceHolder;
	/**
	 * Defaults to 0 as a primitive.
	 */
	private int mDupEmpty;

	// --- getters & setters --- //

	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		mPlaceHolder = aPlaceHolder;
	}		
	
	public String getDupExpandPageID() {
		return mDupExpandPageID;
	}
	public void setDupExpandPageID(String aDupExpandPageID) {
		mDupExpandPageID = aDupExpandPageID;
	}
	
	public String getDupSecurityName() {
		return mDupSecurityName;
	}
	public void setDupSecurityName(String aDupSecurityName) {
		mDupSecurityName = aDupSecurityName;
	}
	
	public String getDupSecurityType() {
		return mDupSecurityType;
	}
	public void setDupSecurityType(String aDupSecurityType) {
		mDupSecurityType = aDupSecurityType;
	}
	
	public int getPropValueColor() {
		return mPropValueColor;
	}
	public void setPropValueColor(int aPropValueColor) {
		mPropValueColor = aPropValueColor;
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

	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

}
