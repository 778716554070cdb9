/*
 * Extends StockDetailsBase with more daily figures and two order-book lists, one for buy entries
 * and one for sell entries. Every scalar is a String passed through unchanged, and each list is
 * kept by reference. Subclass fields and inherited ones are set separately, so a caller fills both
 * through their own setters in any order. Nothing ties the figures to the list contents.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StockDetailsSummary extends StockDetailsBase {

	private String chgFromBase;
	private String begYearShr;
	private String neilaShr;
	/**
	 * The name suggests thousands, but the value is stored as given; this class does no scaling.
	 */
	private String dailyTmuraInThousands;
	private String baseSHR;
	private String tsuaM;
	private String dailyVol;
	private String tradeStageText;
	private String dailyNumDeals;
	private String tradeSHR;
	/**
	 * The buy and sell lists are separate references. Filling one leaves the other null, and
	 * neither is sorted or checked here.
	 */
	private ArrayList<OrderBookItem> buyOrderBookItemList;
	private ArrayList<OrderBookItem> sellOrderBookItemList;


	/**
	 * Returns the live sell list, so callers that change it change this object.
	 */
	public ArrayList<OrderBookItem> getSellOrderBookItemList() {
		return sellOrderBookItemList;
	}

	/**
	 * Keeps the caller's list by reference; passing null clears the sell side.
	 */
	public void setSellOrderBookItemList(
			ArrayList<OrderBookItem> sellOrderBookItemList) {
		this.sellOrderBookItemList = sellOrderBookItemList;
	}

	public ArrayList<OrderBookItem> getBuyOrderBookItemList() {
		return buyOrderBookItemList;
	}

	/**
	 * Same rule as the sell side: the list is stored as given, not copied.
	 */
	public void setBuyOrderBookItemList(
			ArrayList<OrderBookItem> buyOrderBookItemList) {
		this.buyOrderBookItemList = buyOrderBookItemList;
	}

	/**
	 * Text, not a number; an unset value reads as null, not zero.
	 */
	public String getDailyNumDeals() {
		return dailyNumDeals;
	}

	public void setDailyNumDeals(String dailyNumDeals) {
		this.dailyNumDeals = dailyNumDeals;
	}

	public String getChgFromBase() {
		return chgFromBase;
	}

	public void setChgFromBase(String chgFromBase) {
		this.chgFromBase = chgFromBase;
	}

	public String getBegYearShr() {
		return begYearShr;
	}

	public void setBegYearShr(String begYearShr) {
		this.begYearShr = begYearShr;
	}

	public String getNeilaShr() {
		return neilaShr;
	}

	public void setNeilaShr(String neilaShr) {
		this.neilaShr = neilaShr;
	}

	public String getDailyTmuraInThousands() {
		return dailyTmuraInThousands;
	}

	public void setDailyTmuraInThousands(String dailyTmuraInThousands) {
		this.dailyTmuraInThousands = dailyTmuraInThousands;
	}

	public String getBaseSHR() {
		return baseSHR;
	}

	public void setBaseSHR(String baseSHR) {
		this.baseSHR = baseSHR;
	}

	public String getTsuaM() {
		return tsuaM;
	}

	public void setTsuaM(String tsuaM) {
		this.tsuaM = tsuaM;
	}

	public String getTradeSHR() {
		return tradeSHR;
	}

	public void setTradeSHR(String tradeSHR) {
		this.tradeSHR = tradeSHR;
	}

	/**
	 * Daily volume text stored as given, with no link to dailyNumDeals or to the turnover field.
	 */
	public String getDailyVol() {
		return dailyVol;
	}

	public void setDailyVol(String dailyVol) {
		this.dailyVol = dailyVol;
	}

	public String getTradeStageText() {
		return tradeStageText;
	}

	public void setTradeStageText(String tradeStageText) {
		this.tradeStageText = tradeStageText;
	}



}
