package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * First step of a cash withdrawal without a card for someone else: area codes, countries and the amount's range.
 */
public class MeshihaLeloKartisStart extends TransactionSummary {

	private ArrayList<AreaCodeItem> areaCodeItemList;
	private ArrayList<CountriesItem> countriesItemList;
	private String min;
	private String max;

	public ArrayList<AreaCodeItem> getAreaCodeItemList() {
		return areaCodeItemList;
	}

	public void setAreaCodeItemList(ArrayList<AreaCodeItem> areaCodeItemList) {
		this.areaCodeItemList = areaCodeItemList;
	}

	public ArrayList<CountriesItem> getCountriesItemList() {
		return countriesItemList;
	}

	public void setCountriesItemList(ArrayList<CountriesItem> countriesItemList) {
		this.countriesItemList = countriesItemList;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}
}
