/*
 * Extends TransactionSummary with one list of CancelCCCardItemData, which stays null until
 * setCreditCards runs, so callers must check it before iterating.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CancelCCStart extends TransactionSummary{
	
	private ArrayList<CancelCCCardItemData> creditCards = null;

	public void setCreditCards(ArrayList<CancelCCCardItemData> creditCards) {
		this.creditCards = creditCards;
	}

	public ArrayList<CancelCCCardItemData> getCreditCards() {
		return creditCards;
	}
	
}
