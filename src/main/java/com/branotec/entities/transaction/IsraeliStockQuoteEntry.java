/*
 * Serializable holder for a property name and value pair, plus an int colour code and two
 * Dup-prefixed fields. Each accessor reads or writes one field directly with no checks, so the
 * strings stay null and the ints stay 0 until they are set.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class IsraeliStockQuoteEntry implements Serializable
{

	/**
	 * This fixed id lets serialized instances stay readable between builds as long as the field
	 * layout remains compatible.
	 */
	private static final long serialVersionUID = 3573367776937002745L;
	private String mPropertyName;
	private String mPropertyValue;
	private int mProperyColor;
	private String mDupSecurityDisplayName;
	private int mDupEmpty;

	
	public String getPropertyName()
	{
		return mPropertyName;
	}

	public void setPropertyName(String aPropertyName)
	{
		mPropertyName = aPropertyName;
	}

	public String getPropertyValue()
	{
		return mPropertyValue;
	}

	public void setPropertyValue(String aPropertyValue)
	{
		mPropertyValue = aPropertyValue;
	}
	
	public void setProperyColor(int properyColor)
	{
		this.mProperyColor = properyColor;
	}

	public int getProperyColor()
	{
		return mProperyColor;
	}
	
	/**
	 * 
	 * @return mDupSecurityDisplayName
	 */
	public String getDupSecurityDisplayName()
	{
		return mDupSecurityDisplayName;
	}

	public void setDupSecurityDisplayName(String dupSecurityDisplayName)
	{
		this.mDupSecurityDisplayName = dupSecurityDisplayName;
	}
	
	
	public int getDupEmpty()
	{
		return mDupEmpty;
	}

	public void setDupEmpty(int dupEmpty)
	{
		this.mDupEmpty = dupEmpty;
	}

}
