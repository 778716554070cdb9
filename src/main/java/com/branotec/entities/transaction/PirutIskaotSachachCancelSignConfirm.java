/*
 * Extends PirutIskaotSummary with one list of deal strings. The setter stores the given ArrayList
 * itself and the getter returns that same instance, so changes made by either side are shared.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class PirutIskaotSachachCancelSignConfirm extends PirutIskaotSummary {
	
	private ArrayList<String> sachachNumDeals;
	
	public void setSachachNumDeals(ArrayList<String> sachachNumDeals) {
		this.sachachNumDeals = sachachNumDeals;
	}

	public ArrayList<String> getSachachNumDeals() {
		return sachachNumDeals;
	}

}
