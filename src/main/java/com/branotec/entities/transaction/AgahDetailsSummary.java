/*
 * Holds one market-data snapshot for a security as a plain bean on top of TransactionSummary: two
 * order-book lists plus about two dozen String fields, each with a getter and setter. No method
 * parses, checks or derives anything, so every price, percentage and count is passed through
 * exactly as it was set. The full-update-date accessors override the parent's, so code holding a
 * TransactionSummary reference reads and writes this class's own field. Any field not set stays
 * null.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Agah Details
 */
public class AgahDetailsSummary extends TransactionSummary {

	/**
	 * The setters keep the caller's list reference and the getters return that same list, so
	 * changes made through either reference show up here; it is null until set.
	 */
	private ArrayList<OrderBookItem> sellOrderBookItemList;	//Sell order book
	private ArrayList<OrderBookItem> buyOrderBookItemList;	//Buy order book
	/**
	 * Prices, highs and lows are kept as raw Strings with no parsing, so any numeric format or
	 * separator the source uses reaches callers unchanged and they must convert it themselves.
	 */
	private String dailyHighSHR;	//Daily highest
	private String dailyLowSHR;	//Daily lowest
	private String dailyNumDeals; //Daily deals
	private String closeSHR;	//Close
	private String begYearShr;	//Beginning of year
	/**
	 * updatedAt and fullUpdatedDate are set separately and neither is derived from the other, so
	 * nothing here keeps them consistent.
	 */
	private String updatedAt;	//Last update date
	private String fullUpdatedDate;	//Full update date
	private String neilaShr;	//Last updated
	private String shemNiar;	//Legal Entity name
	private String dailyTmuraInThousands;	//Daily tamura (thousands)
	private String baseSHR;	//Base price
	private String tsuaM;	//Month % change
	private String openSHR;	//Open
	private String achuzShinuiYomi;	//Daily % change
	private String dailyVol;	//Daily volume
	private String nrnum;	//Security Number
	private String tsuaY;	//Annual % change
	private String tradeStageText;	//Trade stage text
	private String bikush;	//Stock name
	/**
	 * Raw String like the other price fields; nothing here computes it from baseSHR and tradeSHR,
	 * so it can disagree with them.
	 */
	private String chgFromBase;
	/**
	 * A String rather than a boolean, so callers must compare its text (for example with equals)
	 * instead of testing it as a flag; null when unset.
	 */
	private String isRealTime;	//Is real time
	private String tradeSHR;	//Stock price

	public ArrayList<OrderBookItem> getSellOrderBookItemList() {
		return sellOrderBookItemList;
	}
	public void setSellOrderBookItemList(ArrayList<OrderBookItem> sellOrderBookItemList) {
		this.sellOrderBookItemList = sellOrderBookItemList;
	}
	public ArrayList<OrderBookItem> getBuyOrderBookItemList() {
		return buyOrderBookItemList;
	}
	public void setBuyOrderBookItemList(ArrayList<OrderBookItem> buyOrderBookItemList) {
		this.buyOrderBookItemList = buyOrderBookItemList;
	}
	public String getDailyHighSHR() {
		return dailyHighSHR;
	}
	public void setDailyHighSHR(String dailyHighSHR) {
		this.dailyHighSHR = dailyHighSHR;
	}
	public String getDailyLowSHR() {
		return dailyLowSHR;
	}
	public void setDailyLowSHR(String dailyLowSHR) {
		this.dailyLowSHR = dailyLowSHR;
	}
	public String getDailyNumDeals() {
		return dailyNumDeals;
	}
	public void setDailyNumDeals(String dailyNumDeals) {
		this.dailyNumDeals = dailyNumDeals;
	}
	public String getCloseSHR() {
		return closeSHR;
	}
	public void setCloseSHR(String closeSHR) {
		this.closeSHR = closeSHR;
	}
	public String getBegYearShr() {
		return begYearShr;
	}
	public void setBegYearShr(String begYearShr) {
		this.begYearShr = begYearShr;
	}
	public String getUpdatedAt() {
		return updatedAt;
	}
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
	/**
	 * Overrides the TransactionSummary accessor and returns this class's field, so a value set
	 * through the base type is stored here.
	 */
	@Override
	public String getFullUpdatedDate() {
		return fullUpdatedDate;
	}
	@Override
	public void setFullUpdatedDate(String fullUpdatedDate) {
		this.fullUpdatedDate = fullUpdatedDate;
	}

	public String getNeilaShr() {
		return neilaShr;
	}
	public void setNeilaShr(String neilaShr) {
		this.neilaShr = neilaShr;
	}
	public String getShemNiar() {
		return shemNiar;
	}
	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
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
	public String getOpenSHR() {
		return openSHR;
	}
	public void setOpenSHR(String openSHR) {
		this.openSHR = openSHR;
	}
	public String getAchuzShinuiYomi() {
		return achuzShinuiYomi;
	}
	public void setAchuzShinuiYomi(String achuzShinuiYomi) {
		this.achuzShinuiYomi = achuzShinuiYomi;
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
	public String getTsuaY() {
		return tsuaY;
	}
	public void setTsuaY(String tsuaY) {
		this.tsuaY = tsuaY;
	}
	public String getTradeStageText() {
		return tradeStageText;
	}
	public void setTradeStageText(String tradeStageText) {
		this.tradeStageText = tradeStageText;
	}
	public String getBikush() {
		return bikush;
	}
	public void setBikush(String bikush) {
		this.bikush = bikush;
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
	public String getTradeSHR() {
		return tradeSHR;
	}
	public void setTradeSHR(String tradeSHR) {
		this.tradeSHR = tradeSHR;
	}
}
