/*
 * Stores quote fields for one security as Strings on top of TransactionSummary, and serves as the
 * base of StockDetailsSummary. Prices, the daily percentage and the flags are kept as text with no
 * parsing or range checks, so callers convert them themselves. It also keeps its own
 * fullUpdatedDate by overriding the superclass accessors.
 */
package com.branotec.entities.transaction;

public class StockDetailsBase extends TransactionSummary {

	private String nrnum;
	/**
	 * Open, close, high and low are stored apart from each other; nothing here checks that the low
	 * is at most the high.
	 */
	private String closeSHR;
	private String openSHR;
	private String dailyHighSHR;
	private String dailyLowSHR;
	private String tsuaY;
	private String achuzShinuiYomi;
	/**
	 * A String rather than a boolean, so any text is accepted and null means unset. The same holds
	 * for isForeign.
	 */
	private String isRealTime;
	private String shemNiar;
	private String fullUpdatedDate;
	private String isForeign;

	public String getTsuaY() {
		return tsuaY;
	}

	public void setTsuaY(String tsuaY) {
		this.tsuaY = tsuaY;
	}

	public String getCloseSHR() {
		return closeSHR;
	}

	public void setCloseSHR(String closeSHR) {
		this.closeSHR = closeSHR;
	}

	public String getOpenSHR() {
		return openSHR;
	}

	public void setOpenSHR(String openSHR) {
		this.openSHR = openSHR;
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

	public String getNrnum() {
		return nrnum;
	}

	public void setNrnum(String nrnum) {
		this.nrnum = nrnum;
	}

	public String getAchuzShinuiYomi() {
		return achuzShinuiYomi;
	}

	public void setAchuzShinuiYomi(String achuzShinuiYomi) {
		this.achuzShinuiYomi = achuzShinuiYomi;
	}

	public String getIsRealTime() {
		return isRealTime;
	}

	public void setIsRealTime(String isRealTime) {
		this.isRealTime = isRealTime;
	}

	public String getShemNiar() {
		return shemNiar;
	}

	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
	}

	/**
	 * Overrides the TransactionSummary getter to return this class's private field, which shadows
	 * any value kept by the superclass.
	 */
	@Override
	public String getFullUpdatedDate() {
		return fullUpdatedDate;
	}

	/**
	 * Writes only this class's field. Code that goes through the superclass implementation
	 * directly will not see the value.
	 */
	@Override
	public void setFullUpdatedDate(String fullUpdatedDate) {
		this.fullUpdatedDate = fullUpdatedDate;
	}

	public String getIsForeign() {
		return isForeign;
	}

	public void setIsForeign(String isForeign) {
		this.isForeign = isForeign;
	}

}
