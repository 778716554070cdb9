/*
 * Pairs a property name and value for one security with extra fields for its type, name and expand
 * page, an open/closed indicator and a colour code. Unlike several sibling types, it keeps a real
 * placeholder string that setPlaceHolder replaces and getPlaceHolder returns.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SecurityProperty  implements ConnectorDataType {

	
	/**
	 * Fixed stream identifier for Java serialization; it takes effect only if the type is
	 * Serializable, and changing it makes earlier serialized forms unreadable into this class.
	 */
	private static final long	serialVersionUID	= 8432420406718491196L;
	private String				mPlaceHolder = "";																	//error string,empty string means no error.


	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		mPlaceHolder = aPlaceHolder;
	}
	
	private String				mPropValue;																			// לדוג Beta
	private String				mPropName;																			// 0.89995
	private String				mDupSecurityType;																	// תעודות חוב
	private String				mDupExpandPageID;																	// page0701
	private String				mDupSecurityName;																	// אפ. לה
	private int					mDupEmpty;																			//0  "mDupEmpty": 0, / "mDupEmpty": empty, /"mDupEmpty": 1 /0 || emtpy - The values are open / closed
	/**
	 * Stored as a bare int with no range check, so a value outside the listed codes is accepted
	 * and returned as given.
	 */
	private int					mPropValueColor;																	//0 // black 1 // red 2 // green
	
	public int getPropValueColor()
	{
		return mPropValueColor;
	}
	public void setPropValueColor(int aValueColor)
	{
		mPropValueColor = aValueColor;
	}
	
	public String getDupSecurityType()
	{
		return mDupSecurityType;
	}
	public void setDupSecurityType(String aDupSecurityType)
	{
		mDupSecurityType = aDupSecurityType;
	}
	public String getPropName()
	{
		return mPropName;
	}
	public void setPropName(String aPropName)
	{
		mPropName = aPropName;
	}
	public String getPropValue()
	{
		return mPropValue;
	}
	public void setPropValue(String aPropValue)
	{
		mPropValue = aPropValue;
	}
	public String getDupExpandPageID()
	{
		return mDupExpandPageID;
	}
	public void setDupExpandPageID(String aDupExpandPageID)
	{
		mDupExpandPageID = aDupExpandPageID;
	}
	public String getDupSecurityName()
	{
		return mDupSecurityName;
	}
	public void setDupSecurityName(String aDupSecurityName)
	{
		mDupSecurityName = aDupSecurityName;
	}

	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

}
