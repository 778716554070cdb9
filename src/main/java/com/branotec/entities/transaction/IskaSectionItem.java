/*
 * Groups line items under a title. As a TransactionSummary subclass, it overrides the line-item
 * list accessors with its own field.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IskaSectionItem extends TransactionSummary {

	private static final long serialVersionUID = -6657774350400821285L;
	private String title;
	private ArrayList<IskaLineItem> iskaLineItemList;

	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}

	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		// Stores the caller's list itself, not a copy.
		this.iskaLineItemList = iskaLineItemList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
