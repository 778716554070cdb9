/*
 * Wraps a list of CreditCardDebitDate entries on top of the TransactionSummary fields.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CreditCardDebitDateSummary extends TransactionSummary
{
	
	/**
	 * The list starts as null, not empty, so callers must null-check before iterating.
	 * setDebitDates stores the caller's list reference.
	 */
	private ArrayList<CreditCardDebitDate> debitDates= null;


	public ArrayList<CreditCardDebitDate> getDebitDates() {
		return debitDates;
	}


	public void setDebitDates(ArrayList<CreditCardDebitDate> debitDates) {
		this.debitDates = debitDates;
	}


	

}
