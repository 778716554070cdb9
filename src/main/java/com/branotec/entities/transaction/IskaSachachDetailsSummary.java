/*
 * Wraps a list of section items as a transaction summary, each section carrying its own title and
 * line items.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IskaSachachDetailsSummary extends TransactionSummary {

	private static final long serialVersionUID = -8283865575333365626L;
	private ArrayList<IskaSachachDetailsSectionItem> iskaSachachDetailsSectionItems;

	public ArrayList<IskaSachachDetailsSectionItem> getIskaSachachDetailsSectionItems() {
		return iskaSachachDetailsSectionItems;
	}

	/**
	 * Keeps the given list reference as is, so later edits by the caller show here.
	 */
	public void setIskaSachachDetailsSectionItems(ArrayList<IskaSachachDetailsSectionItem> iskaSachachDetailsSectionItems) {
		this.iskaSachachDetailsSectionItems = iskaSachachDetailsSectionItems;
	}
}
