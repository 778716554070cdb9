/*
 * Bundles a user name, a last-entry date string, a list of StockGraphSummary items, several change
 * strings and three separate StockIndexItem lists into one object. The object is filled through
 * setters and read back through getters. It extends no class and implements no interface, so
 * unlike several types in this package it is not a TransactionSummary. No value is computed or
 * checked here, and every field stays null until its setter runs.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class MarketOverviewDataSummary {
	
	private String userName;
	private String lastEntryDate;
	/**
	 * Lists are held by reference. The getters hand back the stored list itself, so a caller that
	 * edits it changes this summary, and a null list set here comes back as null.
	 */
	private ArrayList<StockGraphSummary> graphItems;
	private String changesPerc;
	private String emptyPortfolio;
	private String dailyChange;
	private String shoviTik;
	/**
	 * Nothing here keeps the three index lists apart or non-empty; each one is set and read on its
	 * own.
	 */
	private ArrayList<StockIndexItem> indexesLocalItems;
	private ArrayList<StockIndexItem> indexesForeignItems;
	private ArrayList<StockIndexItem> indexesCurrencyItems;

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
