/*
 * Holds one index summary as plain mutable state: five display values kept as Strings, three lists
 * of StockIndexItem grouped as local, foreign and currency, and a placeholder string. Nothing is
 * parsed, validated or derived. Each setter stores what it is given and each getter returns it
 * unchanged, so every field reads null until it is set. The class extends nothing and implements
 * no interface, so its accessors are ordinary methods and not overrides.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IndexDetailsSummary {
	private String change__points;
	private String tradeSHR;
	private String volume;
	private String paperName;
	private String chgPer;
	
	/**
	 * The three lists are held by reference: a setter keeps the caller's list and a getter hands
	 * back that same list, so a change made through either side shows up in both.
	 */
	private ArrayList<StockIndexItem> stockIndexesLocalItems;
	private ArrayList<StockIndexItem> stockIndexesForeignItems;
	private ArrayList<StockIndexItem> stockIndexesCurrencyItems;
	
	private String mPlaceHolder;
	
	public String getChange__points() {
		return change__points;
	}
	public void setChange__points(String change__points) {
		this.change__points = change__points;
	}
	public String getTradeSHR() {
		return tradeSHR;
	}
	public void setTradeSHR(String tradeSHR) {
		this.tradeSHR = tradeSHR;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getPaperName() {
		return paperName;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public String getChgPer() {
		return chgPer;
	}
	public void setChgPer(String chgPer) {
		this.chgPer = chgPer;
	}
	public ArrayList<StockIndexItem> getStockIndexesLocalItems() {
		return stockIndexesLocalItems;
	}
	public void setStockIndexesLocalItems(
			ArrayList<StockIndexItem> stockIndexesLocalItems) {
		this.stockIndexesLocalItems = stockIndexesLocalItems;
	}
	public ArrayList<StockIndexItem> getStockIndexesForeignItems() {
		return stockIndexesForeignItems;
	}
	public void setStockIndexesForeignItems(
			ArrayList<StockIndexItem> stockIndexesForeignItems) {
		this.stockIndexesForeignItems = stockIndexesForeignItems;
	}
	public ArrayList<StockIndexItem> getStockIndexesCurrencyItems() {
		return stockIndexesCurrencyItems;
	}
	public void setStockIndexesCurrencyItems(
			ArrayList<StockIndexItem> stockIndexesCurrencyItems) {
		this.stockIndexesCurrencyItems = stockIndexesCurrencyItems;
	}
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}
}
