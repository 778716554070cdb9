/*
 * A TransactionSummary that is also a ConnectorDataType, adding two String values, numDeals and
 * modeOfLastDays, with plain accessors. It does not extend PirutIskaotSummary, so its
 * modeOfLastDays is a separate field from the one declared there.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class PirutIskaotNoteSummary extends TransactionSummary implements ConnectorDataType {
	
	private String numDeals;
	private String modeOfLastDays;
	
	
	public String getNumDeals() {
		return numDeals;
	}
	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}
	public String getModeOfLastDays() {
		return modeOfLastDays;
	}
	public void setModeOfLastDays(String modeOfLastDays) {
		this.modeOfLastDays = modeOfLastDays;
	}		

}
