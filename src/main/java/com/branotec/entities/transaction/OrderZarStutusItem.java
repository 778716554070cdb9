/*
 * Adds a security type and two extra status texts to OrderStutusItem, and keeps the placeholder in
 * its own field: its mPlaceHolder hides the parent's, and the overriding accessors read and write
 * only this copy.
 */
package com.branotec.entities.transaction;

public class OrderZarStutusItem extends OrderStutusItem {
	private String securityType;
	private String updatedStatus;
	private String brokerStatus;
	private String mPlaceHolder;
	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getUpdatedStatus() {
		return updatedStatus;
	}

	public void setUpdatedStatus(String updatedStatus) {
		this.updatedStatus = updatedStatus;
	}

	public String getBrokerStatus() {
		return brokerStatus;
	}

	public void setBrokerStatus(String brokerStatus) {
		this.brokerStatus = brokerStatus;
	}
	
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}
}
