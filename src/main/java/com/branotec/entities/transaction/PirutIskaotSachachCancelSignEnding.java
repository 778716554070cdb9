/*
 * Adds a single numDeals String to the confirm step's data, so it carries the whole
 * PirutIskaotSummary state plus the sachachNumDeals list.
 */
package com.branotec.entities.transaction;

public class PirutIskaotSachachCancelSignEnding extends PirutIskaotSachachCancelSignConfirm {
	
	
	private String numDeals;
	
	public String getNumDeals() {
		return numDeals;
	}

	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}

}
