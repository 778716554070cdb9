/*
 * Pairs a category name with a KategoriaGraphItem list. The setter keeps the caller's ArrayList
 * itself and the getter returns that same list, so changes made on either side are shared. The
 * list is null until it is set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class KategoriaGraphSummary {

	private String shemKategorya;
	private ArrayList<KategoriaGraphItem> kategoriaGraphItems;

	public ArrayList<KategoriaGraphItem> getKategoriaGraphItems() {
		return kategoriaGraphItems;
	}

	public void setKategoriaGraphItems(ArrayList<KategoriaGraphItem> kategoriaGraphItems) {
		this.kategoriaGraphItems = kategoriaGraphItems;
	}

	public String getShemKategorya() {
		return shemKategorya;
	}

	public void setShemKategorya(String shemKategorya) {
		this.shemKategorya = shemKategorya;
	}

}
