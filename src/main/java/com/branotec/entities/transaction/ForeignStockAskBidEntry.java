/*
 * Holds one bid/ask snapshot row for a foreign security. Each quote field is a caption and a value
 * kept as text, and supply and demand each pair a caption with an integer colour. The class only
 * stores what its setters receive and hands it back through the getters. It parses, formats and
 * checks nothing, so a price or size reaches the caller exactly as the supplier wrote it.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class ForeignStockAskBidEntry implements ConnectorDataType
{
  private static final long serialVersionUID = -1797859132486801101L;

  private int mDupEmpty;

  private String mDupSecurityName;

  private String mSupplyCaption;

  /**
   * The colour fields are ints and read 0 until their setters run.
   */
  private int mSupplyColor;

  private String mDemandCaption;

  private int mDemandColor;

  /**
   * The security number is held as text, so leading zeros or letters in it are kept as given.
   */
  private String mDupSecurityNumber;

  /**
   * Bid and ask each have a price and a size, and every one is a caption/value pair. No code ties
   * a value to its caption, so each half has to be set on its own.
   */
  private String mBidPriceCaption;

  private String mBidPriceValue;

  private String mBidSizeCaption;

  private String mBidSizeValue;

  private String mAskPriceCaption;

  private String mAskPriceValue;

  private String mAskSizeCaption;

  private String mAskSizeValue;
  
  private String mPlaceHolder = "";

	/**
	 * Returns the initial value of mPlaceHolder in every case, because setPlaceHolder below does
	 * not store its argument.
	 */
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	
	}
  public String getDupSecurityName()
  {
    return mDupSecurityName;
  }

  public void setDupSecurityName(String dupSecurityName)
  {
    mDupSecurityName = dupSecurityName;
  }

  public String getSupplyCaption()
  {
    return mSupplyCaption;
  }

  public void setSupplyCaption(String supplyCaption)
  {
    mSupplyCaption = supplyCaption;
  }

  public int getSupplyColor()
  {
    return mSupplyColor;
  }

  public void setSupplyColor(int supplColor)
  {
    mSupplyColor = supplColor;
  }

  public String getDemandCaption()
  {
    return mDemandCaption;
  }

  public void setDemandCaption(String demandCaption)
  {
    mDemandCaption = demandCaption;
  }

  public int getDemandColor()
  {
    return mDemandColor;
  }

  public void setDemandColor(int demandColor)
  {
    mDemandColor = demandColor;
  }

  public String getDupSecurityNumber()
  {
    return mDupSecurityNumber;
  }

  public void setDupSecurityNumber(String dupSecurityNumber)
  {
    mDupSecurityNumber = dupSecurityNumber;
  }

  public String getBidPriceCaption()
  {
    return mBidPriceCaption;
  }

  public void setBidPriceCaption(String bidPriceCaption)
  {
    this.mBidPriceCaption = bidPriceCaption;
  }

  public String getBidPriceValue()
  {
    return mBidPriceValue;
  }

  public void setBidPriceValue(String bidPriceValue)
  {
    this.mBidPriceValue = bidPriceValue;
  }

  public String getBidSizeCaption()
  {
    return mBidSizeCaption;
  }

  public void setBidSizeCaption(String bidSizeCaption)
  {
    this.mBidSizeCaption = bidSizeCaption;
  }

  public String getBidSizeValue()
  {
    return mBidSizeValue;
  }

  public void setBidSizeValue(String bidSizeValue)
  {
    this.mBidSizeValue = bidSizeValue;
  }

  public String getAskPriceCaption()
  {
    return mAskPriceCaption;
  }

  public void setAskPriceCaption(String askPriceCaption)
  {
    this.mAskPriceCaption = askPriceCaption;
  }

  public String getAskPriceValue()
  {
    return mAskPriceValue;
  }

  public void setAskPriceValue(String askPriceValue)
  {
    this.mAskPriceValue = askPriceValue;
  }

  public String getAskSizeCaption()
  {
    return mAskSizeCaption;
  }

  public void setAskSizeCaption(String askSizeCaption)
  {
    this.mAskSizeCaption = askSizeCaption;
  }

  public String getAskSizeValue()
  {
    return mAskSizeValue;
  }

  public void setAskSizeValue(String askSizeValue)
  {
    this.mAskSizeValue = askSizeValue;
  }

  /**
   * getDupEmpty and setDupEmpty form the dupEmpty bean property, whose int value starts at 0.
   */
  public int getDupEmpty()
  {
    return mDupEmpty;
  }
	
	public void setDupEmpty(final int dupEmpty)
  {
		this.mDupEmpty = dupEmpty;
	}
}
