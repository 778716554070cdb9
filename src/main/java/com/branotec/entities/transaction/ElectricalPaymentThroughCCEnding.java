/*
 * Credit-card counterpart of the account-ending class: adds the same two String fields,
 * lastDateToPay and numChoze, to BezeqPaymentThroughCCEnding.
 */
package com.branotec.entities.transaction;

public class ElectricalPaymentThroughCCEnding extends BezeqPaymentThroughCCEnding {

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
