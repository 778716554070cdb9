package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * First step of a cash withdrawal without a card from one's own account: area codes and the amount's range.
 */
public class MeshihaLeloKartisMyAccntStart extends TransactionSummary {

	private ArrayList<AreaCodeItem> areaCodeItemList;
	private String min;
	private String max;

	public ArrayList<AreaCodeItem> getAreaCodeItemList() {
		return areaCodeItemList;
	}

	public void setAreaCodeItemList(ArrayList<AreaCodeItem> areaCodeItemList) {
		this.areaCodeItemList = areaCodeItemList;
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
