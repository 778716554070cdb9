/*
 * Wraps a list of BussinessItem entries; the list is null until set, and the getter returns the
 * same reference rather than a copy.
 */
package com.valvinia.mobile.bl.entities;

import java.util.List;

public class BussinessSummary {
	private List<BussinessItem> bussinessList;

	public List<BussinessItem> getBussinessList() {
		return bussinessList;
	}

	public void setBussinessList(List<BussinessItem> bussinessList) {
		this.bussinessList = bussinessList;
	}
	
	
}
