/*
 * A service response bundling three lists of movilut items: Dpt5522OfenGviyatAmlaItem,
 * Dpt5523SugKibuaShaarItem and Dpt484SugMatbeaItem. Each list has one getter and one setter that
 * store and return the caller's reference.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.movilut.Dpt484SugMatbeaItem;
import com.branotec.entities.transaction.movilut.Dpt5522OfenGviyatAmlaItem;
import com.branotec.entities.transaction.movilut.Dpt5523SugKibuaShaarItem;

import java.util.List;

public class DPTManagerSummary extends ServiceResponse {

	/**
	 * Each of the three lists is null until its setter runs, so readers must null-check each one
	 * separately.
	 */
	private List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems;

	private List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems;

	/**
	 * The three lists are independent. Nothing relates entries across them by position or count.
	 */
	private List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems;

	public List<Dpt5522OfenGviyatAmlaItem> getDpt5522OfenGviyatAmlaItems() {
		return dpt5522OfenGviyatAmlaItems;
	}

	public void setDpt5522OfenGviyatAmlaItems(List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems) {
		this.dpt5522OfenGviyatAmlaItems = dpt5522OfenGviyatAmlaItems;
	}

	public List<Dpt5523SugKibuaShaarItem> getDpt5523SugKibuaShaarItems() {
		return dpt5523SugKibuaShaarItems;
	}

	public void setDpt5523SugKibuaShaarItems(List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems) {
		this.dpt5523SugKibuaShaarItems = dpt5523SugKibuaShaarItems;
	}

	public List<Dpt484SugMatbeaItem> getDpt484SugMatbeaItems() {
		return dpt484SugMatbeaItems;
	}

	public void setDpt484SugMatbeaItems(List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems) {
		this.dpt484SugMatbeaItems = dpt484SugMatbeaItems;
	}

}
