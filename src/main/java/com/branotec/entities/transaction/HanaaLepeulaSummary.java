package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

/**
 * Holds data for Operation Dates summary
 */
public class HanaaLepeulaSummary extends ServiceResponse
{

  /**
   * String that identifies the account
   */
  private String accountId;

  /**
   * List of items that holds date values for operation date summary.
   */
  private ArrayList<HanaaLepeulaItem> hanaaLepeulaItems = null;
  
  /**
   * Held as a String, not a boolean, and nothing here limits its values.
   */
  private String hasHarshaatPeilut;

  /**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
  
  /**
   * Null unless setHanaaLepeulaItems was called, matching the explicit initializer. The setter
   * keeps the caller's list reference.
   */
  public ArrayList<HanaaLepeulaItem> getHanaaLepeulaItems()
  {
    return hanaaLepeulaItems;
  }

  public void setHanaaLepeulaItems(ArrayList<HanaaLepeulaItem> hanaaLepeulaItems)
  {
    this.hanaaLepeulaItems = hanaaLepeulaItems;
  }

  public String getHasHarshaatPeilut() {
	return this.hasHarshaatPeilut;
  }

	public void setHasHarshaatPeilut(String hasHarshaatPeilut) {
	this.hasHarshaatPeilut = hasHarshaatPeilut;
  }
}
