/*
 * Adds a destination screen string to MobileMessageButton; MobileMessageItem holds one of these as
 * its motivating button.
 */
package com.branotec.entities.transaction;

public class MotivatingBtn extends MobileMessageButton{
	private String destinationScreen;
	public String getDestinationScreen() {
		return destinationScreen;
	}
	public void setDestinationScreen(String destinationScreen) {
		this.destinationScreen = destinationScreen;
	}
	
	

}
