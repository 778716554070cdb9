/*
 * Declares the device-inventory operations: storing a device ID, collecting device data through a
 * callback, and disabling optional attributes.
 */
package com.ca.mobile.riskminder;

import com.ca.mobile.riskminder.RMOptionalAttributes.optionalAttributes;

import java.util.List;

public abstract class RMDeviceInventory {
	
	public abstract void setRMDeviceId(String deviceID);
	public abstract String getRMDeviceId();
	public abstract void collectDeviceDNA(RMDeviceInventoryResponseCallBack callBack);
	public abstract void disableAttributes(List<optionalAttributes> list);
	
	public enum DDNA_Mode{
		DEFAULT,
		SERVER,
		CUSTOM,
		SDK
	}
}
