/*
 * Carries one labelled property of a foreign stock quote: a name, a text value, an int colour and
 * the security's display name. It implements Serializable directly, so unlike the
 * ConnectorDataType entities it has no placeholder accessors.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class ForeignStockQuoteEntry implements Serializable
{
  private static final long serialVersionUID = 3573367776937002745L;

  private int mDupEmpty;

  private String mDupSecurityDisplayName;

  private String mPropertyName;

  private String mPropertyValue;

  private int mProperyColor;

  public String getPropertyName()
  {
    return mPropertyName;
  }

  public void setPropertyName(String aPropertyName)
  {
    this.mPropertyName = aPropertyName;
  }

  public String getPropertyValue()
  {
    return mPropertyValue;
  }

  public void setPropertyValue(String aPropertyValue)
  {
    this.mPropertyValue = aPropertyValue;
  }

  /**
   * The bean property is spelled properyColor, so any mapping by name must use that spelling; the
   * colour is 0 until set.
   */
  public void setProperyColor(int properyColor)
  {
    this.mProperyColor = properyColor;
  }

  public int getProperyColor()
  {
    return mProperyColor;
  }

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
	
	public void setDupEmpty(final int dupEmpty)
  {
		this.mDupEmpty = dupEmpty;
	}
}
