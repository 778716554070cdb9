/*
 * Wraps a single list of CachedTransactionItem entries. The getter returns the stored list itself,
 * so changes made to that list change this object.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CachedTransactionSummary {

	private ArrayList<CachedTransactionItem> CachedTransaction;

	public ArrayList<CachedTransactionItem> getCachedTransaction() {
		return CachedTransaction;
	}

	public void setCachedTransaction(ArrayList<CachedTransactionItem> cachedTransaction) {
		CachedTransaction = cachedTransaction;
	}
	
	
}
