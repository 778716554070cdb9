/*
 * Carries one option's quote and order-book snapshot on top of the common TransactionSummary
 * fields. Every market figure is kept as an unparsed string, so formatting and number parsing are
 * left to whoever fills or reads the object. Buy and sell depth live in two separate lists of
 * OrderBookItem, and no ordering, size or pairing between them is enforced here.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class OptionDetailsSummary extends TransactionSummary {

	/**
	 * Fields default to null; no setter validates, trims or converts its argument, so an empty
	 * string and null remain distinct values for callers to handle.
	 */
	private String bs;
	private String tradeSHR;
	private String baseShr;
	private String chgFromBase;
	private String openShrChg;
	private String durationDate;
	private String dailyTmura;
	private String dailyHighShr;
	private String days;
	private String dailyLowShr;
	private String gamma;
	private String delta;
	private String tetta;
	private String vega;
	private String dailyNumDeals;
	private String fullUpdatedDate;
	private String shemNiar;
	private String dailyVol;
	private String nrnum;
	/**
	 * A string rather than a boolean, so callers must compare its text; null means it was never
	 * set.
	 */
	private String isRealTime;
	/**
	 * The concrete ArrayList type is part of the public accessor signatures, so changing it to
	 * List would change the API seen by every caller.
	 */
	private ArrayList<OrderBookItem> buyOrderBookItemList;
	private ArrayList<OrderBookItem> sellOrderBookItemList;	
	private String  achuzShinuiYomi;

	/**
	 * Returns the stored list itself, not a copy; edits made through it change this summary.
	 */
	public ArrayList<OrderBookItem> getSellOrderBookItemList() {
		return sellOrderBookItemList;
	}

	/**
	 * Keeps the caller's list by reference; passing null clears the sell side.
	 */
	public void setSellOrderBookItemList(ArrayList<OrderBookItem> sellOrderBookItemList) {
		this.sellOrderBookItemList = sellOrderBookItemList;
	}

	public ArrayList<OrderBookItem> getBuyOrderBookItemList() {
		return buyOrderBookItemList;
	}

	/**
	 * Like the sell-side setter, stores the reference as given.
	 */
	public void setBuyOrderBookItemList(ArrayList<OrderBookItem> buyOrderBookItemList) {
		this.buyOrderBookItemList = buyOrderBookItemList;
	}

	public String getBaseShr() {
		return baseShr;
	}

	public void setBaseShr(String baseShr) {
		this.baseShr = baseShr;
	}

	public String getOpenShrChg() {
		return openShrChg;
	}

	public void setOpenShrChg(String openShrChg) {
		this.openShrChg = openShrChg;
	}

	public String getDurationDate() {
		return durationDate;
	}

	public void setDurationDate(String durationDate) {
		this.durationDate = durationDate;
	}

	public String getDailyTmura() {
		return dailyTmura;
	}

	public void setDailyTmura(String dailyTmura) {
		this.dailyTmura = dailyTmura;
	}

	public String getDailyHighShr() {
		return dailyHighShr;
	}

	public void setDailyHighShr(String dailyHighShr) {
		this.dailyHighShr = dailyHighShr;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDailyLowShr() {
		return dailyLowShr;
	}

	public void setDailyLowShr(String dailyLowShr) {
		this.dailyLowShr = dailyLowShr;
	}

	public String getGamma() {
		return gamma;
	}

	public void setGamma(String gamma) {
		this.gamma = gamma;
	}

	public String getTradeSHR() {
		return tradeSHR;
	}

	public void setTradeSHR(String tradeSHR) {
		this.tradeSHR = tradeSHR;
	}

	public String getBs() {
		return bs;
	}

	public void setBs(String bs) {
		this.bs = bs;
	}

	public String getDelta() {
		return delta;
	}

	public void setDelta(String delta) {
		this.delta = delta;
	}

	public String getTetta() {
		return tetta;
	}

	public void setTetta(String tetta) {
		this.tetta = tetta;
	}

	public String getVega() {
		return vega;
	}

	public void setVega(String vega) {
		this.vega = vega;
	}

	public String getDailyNumDeals() {
		return dailyNumDeals;
	}

	public void setDailyNumDeals(String dailyNumDeals) {
		this.dailyNumDeals = dailyNumDeals;
	}

	public String getFullUpdatedDate() {
		return fullUpdatedDate;
	}

	public void setFullUpdatedDate(String fullUpdatedDate) {
		this.fullUpdatedDate = fullUpdatedDate;
	}

	public String getShemNiar() {
		return shemNiar;
	}

	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
	}

	public String getDailyVol() {
		return dailyVol;
	}

	public void setDailyVol(String dailyVol) {
		this.dailyVol = dailyVol;
	}

	public String getNrnum() {
		return nrnum;
	}

	public void setNrnum(String nrnum) {
		this.nrnum = nrnum;
	}

	public String getChgFromBase() {
		return chgFromBase;
	}

	public void setChgFromBase(String chgFromBase) {
		this.chgFromBase = chgFromBase;
	}

	public String getIsRealTime() {
		return isRealTime;
	}

	public void setIsRealTime(String isRealTime) {
		this.isRealTime = isRealTime;
	}
	/**
	 * Stores the value verbatim; it is not derived from chgFromBase, baseShr or any other field in
	 * this class.
	 */
	public void setAchuzShinuiYomi(String achuzShinuiYomi ) {
		this.achuzShinuiYomi = achuzShinuiYomi ; }
		public String getAchuzShinuiYomi() { return achuzShinuiYomi ; }
		
}
