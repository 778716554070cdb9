/*
 * Bundles response data on top of ServiceResponse: a user name, a last entry date, change values
 * and a portfolio flag held as text, plus a list of StockGraphSummary items and three separate
 * StockIndexItem lists. A caller creates it empty, fills it through setters in any order and reads
 * it back through getters that return exactly what was stored.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class CapitalMarketMainDataSummary extends ServiceResponse {

	private String userName;
	private String lastEntryDate;
	private ArrayList<StockGraphSummary> graphItems;
	private String changesPerc;
	private String emptyPortfolio;
	private String dailyChange;
	private String shoviTik;
	/**
	 * The three index lists share the StockIndexItem type but are kept apart by field, so which
	 * group an item belongs to depends only on which setter received its list.
	 */
	private ArrayList<StockIndexItem> indexesLocalItems;
	private ArrayList<StockIndexItem> indexesForeignItems;
	private ArrayList<StockIndexItem> indexesCurrencyItems;
	
	/**
	 * Leaves all fields null, lists included, so each getter returns null until its setter runs.
	 */
	public CapitalMarketMainDataSummary (){
		
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLastEntryDate() {
		return lastEntryDate;
	}

	public void setLastEntryDate(String lastEntryDate) {
		this.lastEntryDate = lastEntryDate;
	}

	public ArrayList<StockGraphSummary> getGraphItems() {
		return graphItems;
	}

	public void setGraphItems(ArrayList<StockGraphSummary> graphItems) {
		this.graphItems = graphItems;
	}

	public String getChangesPerc() {
		return changesPerc;
	}

	public void setChangesPerc(String changesPerc) {
		this.changesPerc = changesPerc;
	}

	public String getEmptyPortfolio() {
		return emptyPortfolio;
	}

	public void setEmptyPortfolio(String emptyPortfolio) {
		this.emptyPortfolio = emptyPortfolio;
	}

	public String getDailyChange() {
		return dailyChange;
	}

	public void setDailyChange(String dailyChange) {
		this.dailyChange = dailyChange;
	}

	public String getShoviTik() {
		return shoviTik;
	}

	public void setShoviTik(String shoviTik) {
		this.shoviTik = shoviTik;
	}

	/**
	 * Each list getter returns the stored object itself, so a caller's changes to it also change
	 * this response.
	 */
	public ArrayList<StockIndexItem> getIndexesLocalItems() {
		return indexesLocalItems;
	}

	public void setIndexesLocalItems(ArrayList<StockIndexItem> indexesLocalItems) {
		this.indexesLocalItems = indexesLocalItems;
	}

	public ArrayList<StockIndexItem> getIndexesForeignItems() {
		return indexesForeignItems;
	}

	public void setIndexesForeignItems(
			ArrayList<StockIndexItem> indexesForeignItems) {
		this.indexesForeignItems = indexesForeignItems;
	}

	public ArrayList<StockIndexItem> getIndexesCurrencyItems() {
		return indexesCurrencyItems;
	}

	public void setIndexesCurrencyItems(
			ArrayList<StockIndexItem> indexesCurrencyItems) {
		this.indexesCurrencyItems = indexesCurrencyItems;
	}
	
}
