/*
 * Holds one property name and value with an int colour, plus the mDupSecurityDisplayName string
 * and the mDupEmpty int, and can pass through Java serialization. Every accessor reads or writes
 * one field directly, with no checks.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class MaofStockQuoteEntry implements Serializable{

	/**
	 * Java serialization checks this value on read, so changing it makes data written under the
	 * old value fail to load.
	 */
	private static final long serialVersionUID = 3573367776937002745L;
	
	private String mPropertyName;
	private String mPropertyValue;
	/**
	 * Defaults to 0 until setProperyColor is called. The accessor names keep the same spelling as
	 * the field.
	 */
	private int mProperyColor;
	
	private String mDupSecurityDisplayName;
	private int mDupEmpty;
	
	public String getPropertyName() {
		return mPropertyName;
	}
	public void setPropertyName(String aPropertyName) {
		this.mPropertyName = aPropertyName;  
	}
	public String getPropertyValue() {
		return mPropertyValue;
	}
	public void setPropertyValue(String aPropertyValue) {
		this.mPropertyValue = aPropertyValue;
	}
	public void setProperyColor(int properyColor) {
		mProperyColor = properyColor;
		
	}
	public int getProperyColor()
	{
		return mProperyColor;
				
	}
	
	public String getDupSecurityDisplayName() {
		return mDupSecurityDisplayName;
	}
	public void setDupSecurityDisplayName(String dupSecurityDisplayName) {
		this.mDupSecurityDisplayName = dupSecurityDisplayName;
	}
	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

}
