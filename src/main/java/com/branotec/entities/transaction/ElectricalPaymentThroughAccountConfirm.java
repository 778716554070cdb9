/*
 * Extends the Bezeq account-confirm data with one text field, lastDateToPay, stored as given
 * without date parsing.
 */
package com.branotec.entities.transaction;

public class ElectricalPaymentThroughAccountConfirm extends BezeqPaymentThroughAccountConfirm {
	private String lastDateToPay;



	public String getLastDateToPay() {
		return lastDateToPay;
	}

	public void setLastDateToPay(String aLastDateToPay) {
		lastDateToPay = aLastDateToPay;
	}

}
