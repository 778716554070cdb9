/*
 * Carries one name/value row that describes a foreign security, together with the security's name
 * and type and an expand-page ID for the row that owns it. Each getter returns the last value its
 * setter stored, and nothing here validates, parses or computes anything.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/**
 * Holds data for each item of foreign activity property
 */
public class ForeignActivityProperty implements ConnectorDataType
{

  private static final long serialVersionUID = -930305063980942338L;

  private int mDupEmpty;

  /*
   *  Parameter to expand page
   */
  private String mDupExpandPageID;

  /*
   *  security name
   */
  private String mDupSecurityName;
  /**
   * The security type is free text stored beside the security name; no code here relates it to
   * mPropName or mPropValue.
   */
  private String mDupSecurityType;

  /*
   * property value
   */
  private int mPropValueColor;
  /**
   * mPropName and mPropValue are the row's label and its text value, and both stay null until they
   * are set.
   */
  private String mPropName;
  private String mPropValue;
  /**
   * This field has no initializer, so getPlaceHolder returns null until setPlaceHolder is called.
   */
  private String mPlaceHolder;

	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		this.mPlaceHolder = aPlaceHolder;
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

  public String getDupSecurityType()
  {
    return mDupSecurityType;
  }

  public void setDupSecurityType(String aDupSecurityType)
  {
    mDupSecurityType = aDupSecurityType;
  }

  /**
   * Returns 0 when setPropValueColor was never called, since int fields default to 0.
   */
  public int getPropValueColor()
  {
    return mPropValueColor;
  }

  public void setPropValueColor(int aPropValueColor)
  {
    mPropValueColor = aPropValueColor;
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
  
  public int getDupEmpty()
  {
    return mDupEmpty;
  }
	
	public void setDupEmpty(final int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
}
