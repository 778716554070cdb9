/*
 * Stores one security row as strings plus two int fields. Each caption is held next to the value
 * it labels, so the display text travels with the data. All accessors store or return their fields
 * unchanged, except the placeholder pair. Nothing checks that both a value and its caption are
 * filled.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/*
 *	Data for a single updated security item (trust funds, maof options and stocks).
 *	The captions are provided at runtime.
 */

public class UpdatedSecurity implements ConnectorDataType {
	
	private static final long serialVersionUID = -170402122164589889L;
	// Placeholder is fixed; setPlaceHolder ignores its argument
	private String mPlaceHolder = "";
	private String mID;
	private String mName;
	private String mDupLegalComment;
	/**
	 * An int, so it is 0 until set; nothing here maps it to an actual colour.
	 */
	private int mDupTotalColor;
	private String mLastRate;
	/**	One of the UpdatedSecurityType values */
	private String mType;		
	private String mDupTotal;
	private String mMoneyValue;	
	private String mPaperNameCaption;
	private String mMoneyValueCaption;
	private String mLastRateCaption;
	
	/**
	 * An int that defaults to 0 and is set independently of the other fields.
	 */
	private int mDupEmpty;

	/**
	 * Always returns the empty string, never null, because the field starts as "" and no code
	 * assigns it afterwards.
	 */
	@Override
	public String getPlaceHolder()
	{
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder)
	{
	}

	public String getDupLegalComment()
	{
		return mDupLegalComment;
	}

	public void setDupLegalComment(String aDupLegalComment)
	{
		mDupLegalComment = aDupLegalComment;
	}

	public String getID()
	{
		return mID;
	}

	public void setID(String aId)
	{
		mID = aId;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String aName)
	{
		mName = aName;
	}

	public int getDupTotalColor()
	{
		return mDupTotalColor;
	}

	public void setDupTotalColor(int aDupTotalColor)
	{
		mDupTotalColor = aDupTotalColor;
	}

	public String getLastRate()
	{
		return mLastRate;
	}

	public void setLastRate(String aLastRate)
	{
		this.mLastRate = aLastRate;
	}

	public String getType()
	{
		return mType;
	}

	/**
	 * Accepts any string, including null; matching it against the UpdatedSecurityType constants is
	 * left to callers.
	 */
	public void setType(String aType)
	{
		mType = aType;
	}

	public String getDupTotal()
	{
		return mDupTotal;
	}

	public void setDupTotal(String aDupTotal)
	{
		mDupTotal = aDupTotal;
	}

	public String getMoneyValue()
	{
		return mMoneyValue;
	}

	public void setMoneyValue(String aMoneyValue)
	{
		mMoneyValue = aMoneyValue;
	}

	public String getPaperNameCaption()
	{
		return mPaperNameCaption;
	}

	public void setPaperNameCaption(String aPaperNameCaption)
	{
		mPaperNameCaption = aPaperNameCaption;
	}

	public String getMoneyValueCaption()
	{
		return mMoneyValueCaption;
	}

	public void setMoneyValueCaption(String aMoneyValueCaption)
	{
		mMoneyValueCaption = aMoneyValueCaption;
	}

	public String getLastRateCaption()
	{
		return mLastRateCaption;
	}

	public void setLastRateCaption(String aLastRateCaption)
	{
		mLastRateCaption = aLastRateCaption;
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
