/*
 * Extends TransactionSummary with sixteen string fields, among them buy and sell prices, change,
 * return12 and return36, assets and several dates. Each field has a plain getter and setter with
 * no parsing. Only the full-updated-date pair overrides superclass methods.
 */
package com.branotec.entities.transaction;

public class KerenDetailsSummary extends TransactionSummary
{
	private String sug;
	private String fetMonth;
	private String achuzShinuiYomi;
	private String shemNiar;
	private String menkeren;
	private String nrnum;
	private String change;
	/**
	 * Buy and sell prices are stored separately, exactly as given; no spread is computed and no
	 * validation is done.
	 */
	private String buyPrice;
	private String sellPrice;
	private String lastTradingDate;
	/**
	 * This field backs the overridden accessors, so callers holding a TransactionSummary reference
	 * to this object read and write this field.
	 */
	private String FullUpdatedDate;
	private String return12;
	private String return36;
	private String assets;
	private String fetYear;
	/**
	 * Kept as a String rather than a boolean, so callers must compare its text; it is null until
	 * set.
	 */
	private String isRealTime;
	
	
	public String getIsRealTime()
	{
		return isRealTime;
	}

	public void setIsRealTime(String isRealTime)
	{
		this.isRealTime = isRealTime;
	}

	/**
	 * return12 and return36 are independent fields, and neither is derived from prices here.
	 */
	public String getReturn12()
	{
		return return12;
	}

	public void setReturn12(String return12)
	{
		this.return12 = return12;
	}

	public String getBuyPrice()
	{
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice)
	{
		this.buyPrice = buyPrice;
	}
	
	public String getFetYear() {
		return fetYear;
	}

	public void setFetYear(String fetYear) {
		this.fetYear = fetYear;
	}
	
	
	public String getAssets() {
		return assets;
	}

	public void setAssets(String assets) {
		this.assets = assets;
	}
	
	public String getReturn36() {
		return return36;
	}
	
	public void setReturn36(String return36) {
		this.return36 = return36;
	}


	@Override
	public String getFullUpdatedDate()
	{
		return FullUpdatedDate;
	}

	@Override
	public void setFullUpdatedDate(String fullUpdatedDate)
	{
		FullUpdatedDate = fullUpdatedDate;
	}


	public String getShemNiar()
	{
		return shemNiar;
	}

	public void setShemNiar(String shemNiar)
	{
		this.shemNiar = shemNiar;
	}

	public String getAchuzShinuiYomi()
	{
		return achuzShinuiYomi;
	}

	public void setAchuzShinuiYomi(String achuzShinuiYomi)
	{
		this.achuzShinuiYomi = achuzShinuiYomi;
	}

	public String getMenkeren()
	{
		return menkeren;
	}

	public void setMenkeren(String menkeren)
	{
		this.menkeren = menkeren;
	}

	public String getNrnum()
	{
		return nrnum;
	}

	public void setNrnum(String nrnum)
	{
		this.nrnum = nrnum;
	}

	public String getFetMonth()
	{
		return fetMonth;
	}

	public void setFetMonth(String fetMonth)
	{
		this.fetMonth = fetMonth;
	}

	public String getSug()
	{
		return sug;
	}

	public void setSug(String sug)
	{
		this.sug = sug;
	}

	public String getChange()
	{
		return change;
	}

	public void setChange(String change)
	{
		this.change = change;
	}
	
	public String getSellPrice()
	{
		return sellPrice;
	}

	public void setSellPrice(String sellPrice)
	{
		this.sellPrice = sellPrice;
	}
	
	public String getLastTradingDate()
	{
		return lastTradingDate;
	}

	public void setLastTradingDate(String lastTradingDate)
	{
		this.lastTradingDate = lastTradingDate;
	}

}
