/*
 * Two request modes, chosen from the text of their ordinal.
 */
package com.branotec.entities.transaction.enums;

public enum ServerRequestMode
{
	REQUEST_ON_DEMAND, REQUEST_PARALLEL;

	/**
	 * Compares the text with each ordinal: "0" gives REQUEST_ON_DEMAND, and "1" or any other text,
	 * null included, gives REQUEST_PARALLEL. Reordering the constants changes this mapping.
	 */
	public static ServerRequestMode fromString(String mode) {
		ServerRequestMode currType = REQUEST_PARALLEL; // default
		for(ServerRequestMode currType2 : values()){
			if(String.valueOf(currType2.ordinal()).equals(mode)){
				currType = currType2;
				break;
			}
		}
		return currType;
	}
}
