/*
 * Holds one area-code number as a String, null until set.
 */
package com.branotec.entities.transaction;

/**
 * Area Code
 */
public class AreaCode {

	private String areaCodeNumber = null;

	public String getAreaCodeNumber() {
		return areaCodeNumber;
	}

	public void setAreaCodeNumber(String aAreaCodeNumber) {
		areaCodeNumber = aAreaCodeNumber;
	}
	
}
