/*
 * Extends the Bezeq account-ending data with two Strings, lastDateToPay and numChoze; both start
 * null and their setters store values unchanged.
 */
package com.branotec.entities.transaction;

public class ElectricalPaymentThroughAccountEnding extends BezeqPaymentThroughAccountEnding {

	private String lastDateToPay;

	private String numChoze;

	public String getLastDateToPay() {
		return lastDateToPay;
	}

	public void setLastDateToPay(String aLastDateToPay) {
		lastDateToPay = aLastDateToPay;
	}

	public String getNumChoze() {
		return numChoze;
	}

	public void setNumChoze(String aNumChoze) {
		numChoze = aNumChoze;
	}

}
