package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/**
 * Holds data for each item of foreign activity
 */
public class ForeignActivity implements ConnectorDataType
{
  /**
   * Keep this value while instances serialized under it must still be read back; changing it makes
   * those streams incompatible.
   */
  private static final long serialVersionUID = -7008376685576851547L;

  /**
   * Stays 0 until setDupEmpty is called.
   */
  private int mDupEmpty;

  /*
   *  Security Id
   */
  private String mSecurityID;

  /*
   *  Paper Name
   */
  private String mName;

  /*
   *  Broker Status
   */
  private String mBrokerStatus;

  /*
   *  Activity Type
   */
  private String mActivityType;

  /*
   *  Requested Amount
   */
  private String mRequetedAmount;

  /*
   *  Carried Out Amount
   */
  private String mCarriedOutAmount;

  /*
   *  Requested Amount caption
   */
  private String mRequestedAmountCaption;

  /*
   *  CarriedOut Amount caption
   */
  private String mCarriedOutAmountCaption;

  /*
   *  Broker Status caption
   */
  private String mBrokerStatusCaption;

  /*
   *  Activity Type caption
   */
  private String mActivityTypeCaption;

  /*
   *  Paper name caption
   */
  private String mPaperNameCaption;

  /*
   *  Place holder
   */
  private String mPlaceHolder = "";

	/**
	 * The field starts as the empty string, so this returns "" rather than null until a setter
	 * call replaces it; a null argument is stored as is.
	 */
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		this.mPlaceHolder = aPlaceHolder;
	}

  public String getSecurityID()
  {
    return mSecurityID;
  }

  public void setSecurityID(String aSecurityID)
  {
    mSecurityID = aSecurityID;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String aName)
  {
    mName = aName;
  }



  public String getBrokerStatus()
  {
    return mBrokerStatus;
  }

  public void setBrokerStatus(String aBrokerStatus)
  {
    mBrokerStatus = aBrokerStatus;
  }

  public String getActivityType()
  {
    return mActivityType;
  }

  public void setActivityType(String aActivityType)
  {
    mActivityType = aActivityType;
  }

  public String getRequetedAmount()
  {
    return mRequetedAmount;
  }

  public void setRequetedAmount(String aRequetedAmount)
  {
    mRequetedAmount = aRequetedAmount;
  }

  /**
   * Sets the same field as setRequetedAmount above; getRequetedAmount and setRequetedAmount form
   * the readable and writable bean property. Amounts are kept as text exactly as supplied, and
   * nothing here parses or checks them.
   */
  public void setRequestedAmount(String aRequetedAmount)
  {
    mRequetedAmount = aRequetedAmount;
  }

  public String getCarriedOutAmount()
  {
    return mCarriedOutAmount;
  }

  public void setCarriedOutAmount(String aCarriedOutAmount)
  {
    mCarriedOutAmount = aCarriedOutAmount;
  }

  public String getRequestedAmountCaption()
  {
    return mRequestedAmountCaption;
  }

  public void setRequestedAmountCaption(String aRequestedAmountCaption)
  {
    mRequestedAmountCaption = aRequestedAmountCaption;
  }

  public String getCarriedOutAmountCaption()
  {
    return mCarriedOutAmountCaption;
  }

  public void setCarriedOutAmountCaption(String aCarriedOutAmountCaption)
  {
    mCarriedOutAmountCaption = aCarriedOutAmountCaption;
  }

  public String getBrokerStatusCaption()
  {
    return mBrokerStatusCaption;
  }

  public void setBrokerStatusCaption(String aBrokerStatusCaption)
  {
    mBrokerStatusCaption = aBrokerStatusCaption;
  }

  public String getActivityTypeCaption()
  {
    return mActivityTypeCaption;
  }

  public void setActivityTypeCaption(String aActivityTypeCaption)
  {
    mActivityTypeCaption = aActivityTypeCaption;
  }

  public String getPaperNameCaption()
  {
    return mPaperNameCaption;
  }

  public void setPaperNameCaption(String aPaperNameCaption)
  {
    mPaperNameCaption = aPaperNameCaption;
  }

  public int getDupEmpty()
  {
    return mDupEmpty;
  }
	
	public void setDupEmpty(final int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

}
