/*
 * Describes one entry in a security search result: display name, type, symbol or number, their
 * captions and two paging flags. Its mValue field packs a security ID and an expand page ID into
 * one string. The static helpers build and take apart that string: setSecurityIDAndExpandPage
 * writes it, and getSecurityID and getExpandPage read the two parts back. The readers work on any
 * string passed in, not on an instance.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SecuritySearchResult implements ConnectorDataType {

	private static final String 	PAGE_IDENTIFIER = "page";
	private static final String 	SEC_ID_IDENTIFIER = "sec_id";

	private static final long serialVersionUID = -3910153464733169005L;
	

	/**
	 * Concatenates the paging flags, name, paging caption, type and symbol-or-number in that
	 * order; unset string fields print as null.
	 */
	@Override
	public String toString()
	{
		final String hasPrev = "hasPrev: " + mDupHasPrev;
	    	final String hasNext = ",hasNext: " + mDupHasNext;
		    final String Name = ",Name: " + mName;
		    final String dupPagingCaption = ",dupPagingCaption: " + mDupPagingCaption;
		    final String securityType = ",securityType: " + mSecurityType;
		    final String securitySymbolOrNumber = "securitySymbolOrNumber: " + mSecuritySymbolOrNumber;
		
		    return hasPrev + hasNext + Name + dupPagingCaption + securityType + securitySymbolOrNumber;
	}
	/************************************************************************************************************************/
	// special accessors
	/************************************************************************************************************************/
	public static void setSecurityIDAndExpandPage(SecuritySearchResult aSeachResult, String aSecurityID, String aPageID)
	{
		// Builds sec_id=<id>page<page>; for ID 628 and page 0701 the value is sec_id=628page0701,
		// which the two readers below split back into 628 and 0701.
		aSeachResult.setValue(SEC_ID_IDENTIFIER + "=" + aSecurityID + PAGE_IDENTIFIER + aPageID);
	}
	/**
	 * Takes everything after the first occurrence of page, so an ID containing that text would cut
	 * the value early; for sec_id=628page0701, indexOf gives 10 and the result starts at 14,
	 * giving 0701. A null argument throws NullPointerException.
	 */
	public static String getExpandPage(String aValue)
	{
		int strIndex = aValue.indexOf(PAGE_IDENTIFIER);
		return aValue.substring(strIndex + PAGE_IDENTIFIER.length());
	}
	/**
	 * Skips the sec_id key plus one character for the equals sign, then reads up to the next page
	 * marker, or to the end if none follows; for sec_id=628page0701, start is 7 and end is 10,
	 * giving 628.
	 */
	public static String getSecurityID(String aValue)
	{
		int strIndex = aValue.indexOf(SEC_ID_IDENTIFIER);
		int start = strIndex + SEC_ID_IDENTIFIER.length() + 1;
		int end = aValue.indexOf(PAGE_IDENTIFIER, start);
		return end < 0 ? aValue.substring(start) : aValue.substring(start, end);
	}

	/**
	 * Unlike several sibling types, this one keeps the placeholder it is given and returns it.
	 */
	private String				mPlaceHolder						= "";
	
	@Override
	public String getPlaceHolder() { return mPlaceHolder; }

	@Override
	public void setPlaceHolder(String aPlaceHolder) { mPlaceHolder = aPlaceHolder; }
	
	/********************************************/
	// LOGIC RELATED FIELDS / METHODS
	/********************************************/
	private	String				mValue;											// security ID and expand page, as built by setSecurityIDAndExpandPage
	
	/**
	 * Primitive booleans, so both paging flags read false until set.
	 */
	private boolean 			mDupHasPrev;
	private boolean				mDupHasNext;
	
	public String getDupPagingCaption() { return mDupPagingCaption; }
	public void setDupPagingCaption(String aDupPagingCaption) { mDupPagingCaption = aDupPagingCaption; }
	
	public String getSecurityType() { return mSecurityType; }
	public void setSecurityType(String aSecurityType) { mSecurityType = aSecurityType; }
	
	public String getSecuritySymbolOrNumber() { return mSecuritySymbolOrNumber; }
	public void setSecuritySymbolOrNumber(String aSecuritySymbolOrNumber) { mSecuritySymbolOrNumber = aSecuritySymbolOrNumber; }
	
	public String getValue() { return mValue; }
	public void setValue(String aValue) { mValue = aValue; }
	
	public boolean isDupHasPrev() { return mDupHasPrev; }
	public void setDupHasPrev(boolean aDupHasPrev) { mDupHasPrev = aDupHasPrev; }
	
	public boolean isDupHasNext() { return mDupHasNext; }
	public void setDupHasNext(boolean aDupHasNext) { mDupHasNext = aDupHasNext; }
	
	private String				mName;											// security name to display in the tip
	public String getName() { return mName; }
	public void setName(String aName) { mName = aName; }
	
	private String				mNameCaption;									// caption of the name
	public String getNameCaption() { return mNameCaption; }
	public void setNameCaption(String aNameCaption) { mNameCaption = aNameCaption; }
	
	private String				mSecurityType;									// security type to display in the tip
	private String				mDupPagingCaption;
	private String				mSecuritySymbolOrNumber;						// security number/symbol to display in the tip
	private String				mSecurityTypeCaption;							// caption of the security type

	public String getSecurityTypeCaption() { return mSecurityTypeCaption; }
	public void setSecurityTypeCaption(String aSecurityTypeCaption) { mSecurityTypeCaption = aSecurityTypeCaption; }
	
	private String				mSecuritySymbolOrNumberCaption;					// caption of the security symbol or number
	public String getSecuritySymbolOrNumberCaption() { return mSecuritySymbolOrNumberCaption; }
	public void setSecuritySymbolOrNumberCaption(String aSecuritySymbolOrNumberCaption) { mSecuritySymbolOrNumberCaption = aSecuritySymbolOrNumberCaption; }
	
	private int					mDupEmpty;									// "mDupEmpty": 0,
	public int getDupEmpty() { return mDupEmpty; }
	public void setDupEmpty(int dupEmpty) { this.mDupEmpty = dupEmpty; }
}
