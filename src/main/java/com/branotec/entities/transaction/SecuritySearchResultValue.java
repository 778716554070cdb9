/*
 * Holds a security ID and an expand page ID as two separate strings, whereas SecuritySearchResult
 * combines those two parts in one value; its placeholder accessors keep nothing and always return
 * null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SecuritySearchResultValue implements ConnectorDataType {
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	private static final long	serialVersionUID	= -5374185195649241009L;
	
	private String				mSecurityID;
	private String				mPageID;												// expand page ID
	
	public String getPageID()
	{
		return mPageID;
	}
	public void setPageID(String aPageID)
	{
		mPageID = aPageID;
	}
	public String getSecurityID()
	{
		return mSecurityID;
	}
	public void setSecurityID(String aSecurityID)
	{
		mSecurityID = aSecurityID;
	}
}
