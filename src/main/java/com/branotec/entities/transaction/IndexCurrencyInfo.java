/*
 * Holds one index or currency row for display: name, money value, date-time, change in rate with
 * its int colour, and a legal note, each stored as given.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/**
 * <b>IndexCurrencyInfo</b><br/>
 * 
 * <p>
 * Business entity holds the user investments Index/Currency data
 */
public class IndexCurrencyInfo implements ConnectorDataType
{
  private static final long serialVersionUID = 3577531225882057164L;

  private int mDupEmpty;
  private String mName;
  /**
   * The value, date-time and rate change are text, so no arithmetic or formatting happens here.
   */
  private String mMoneyValue;
  private String mDateTime;
  private String mChangeInRate;
  /**
   * The colour for the rate change reads 0 until setChangeInRateColor is called.
   */
  private int mChangeInRateColor;
  private String mDupLegalNote;

	/**
	 * Returns null every time, because setPlaceHolder stores nothing; the placeholder never
	 * carries a value for this type.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	
	}

  public String getName()
  {
    return mName;
  }

  public void setName(String aName)
  {
    this.mName = aName;
  }

  public String getMoneyValue()
  {
    return mMoneyValue;
  }

  public void setMoneyValue(String aMoneyValue)
  {
    this.mMoneyValue = aMoneyValue;
  }
  
  public String getDateTime()
  {
    return mDateTime;
  }

  public void setDateTime(String aDateTime)
  {
    this.mDateTime = aDateTime;
  }

  public String getChangeInRate()
  {
    return mChangeInRate;
  }

  public void setChangeInRate(String aChangeInRate)
  {
    this.mChangeInRate = aChangeInRate;
  }
  
  public int getChangeInRateColor()
  {
    return mChangeInRateColor;
  }

  public void setChangeInRateColor(int aChangeInRateColor)
  {
    mChangeInRateColor = aChangeInRateColor;
  }
  
  public String getDupLegalNote()
  {
    return mDupLegalNote;
  }

  public void setDupLegalNote(String aDupLegalNote)
  {
    mDupLegalNote = aDupLegalNote;
  }

  /**
   * The int defaults to 0, so getDupEmpty reports 0 until setDupEmpty runs.
   */
  public int getDupEmpty()
  {
    return mDupEmpty;
  }
	
	public void setDupEmpty(final int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
}
