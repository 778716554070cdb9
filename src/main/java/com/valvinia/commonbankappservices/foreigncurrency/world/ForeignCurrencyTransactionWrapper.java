/*
 * Pairs a transaction with its expanded state in the list; ForeignCurrencyTransactionAdapter shows
 * the detail block and hides the row separator while isOpen is true.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

public class ForeignCurrencyTransactionWrapper {

	/**
	 * Starts closed, and a change shows only when the adapter next binds the row.
	 */
	private boolean isOpen = false;
	private ForeignCurrencyTransactionData data;
	public ForeignCurrencyTransactionWrapper(ForeignCurrencyTransactionData data) {
		this.data = data;
	}
	
	public ForeignCurrencyTransactionData getData() { return data; }
	public void setData(ForeignCurrencyTransactionData data) { this.data = data; }
	public boolean isOpen() { return isOpen; }
	public void setIsOpen(boolean isOpen) { this.isOpen = isOpen; }
}
