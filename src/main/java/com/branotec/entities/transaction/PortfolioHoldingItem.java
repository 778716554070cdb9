/*
 * One holding row in a portfolio, implementing ConnectorDataType. It carries security identity and
 * prices, change values, quantity, profit or loss, date and hour, account type and a foreign-paper
 * kind. Almost every field is a String passed through unchanged; the exceptions are an int
 * duplicate counter, an enum paper type and a nullable Boolean foreign flag. Placeholder calls
 * keep nothing, and the counter is reachable under two accessor names.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

public class PortfolioHoldingItem implements ConnectorDataType {

	private String symbol;
	private String ricName;
	private String netahMehatik;
	private String shinui;
	private String accountType;
	private String bitahonLine;
	
	/**
	 * Shared by both getmDupEmpty/setmDupEmpty and getDupEmpty/setDupEmpty, so a write through
	 * either pair shows through both getters; starts at 0.
	 */
	private int mDupEmpty;
	
	private String shaarAlut;
	private String shinuyCaspiMealut;
	private String shinuyMealut;
	private String actionName;

	private String shovi;
	private String sah;

	/**
	 * Hour and date are two separate Strings; nothing here joins or checks them.
	 */
	private String hour;
	private String date;

	private String shemNiar;
	private String profitLost;
	private String sugNiyar;
	
	private String erua;
	private String kamut;
	private String shaarLast;
	private String misparNiar;
	
	/**
	 * Null until set; callers that switch on it must handle null, because a switch on a null enum
	 * throws NullPointerException.
	 */
	private ForeignPaperTypeEnum foreignPaperType;
	/**
	 * A Boolean wrapper, so it can be null; unboxing it, for example in if (item.getIsForeign()),
	 * throws NullPointerException while unset.
	 */
	private Boolean isForeign;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getRicName() {
		return ricName;
	}

	public void setRicName(String ricName) {
		this.ricName = ricName;
	}

	public int getmDupEmpty() {
		return mDupEmpty;
	}

	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}

	public String getShaarAlut() {
		return shaarAlut;
	}

	public void setShaarAlut(String shaarAlut) {
		this.shaarAlut = shaarAlut;
	}

	public String getShinuyCaspiMealut() {
		return shinuyCaspiMealut;
	}

	public void setShinuyCaspiMealut(String shinuyCaspiMealut) {
		this.shinuyCaspiMealut = shinuyCaspiMealut;
	}

	public String getNetahMehatik() {
		return netahMehatik;
	}

	public void setNetahMehatik(String netahMehatik) {
		this.netahMehatik = netahMehatik;
	}

	public String getShinui() {
		return shinui;
	}

	public void setShinui(String shinui) {
		this.shinui = shinui;
	}

	public String getShaarLast() {
		return shaarLast;
	}

	public void setShaarLast(String shaarLast) {
		this.shaarLast = shaarLast;
	}

	public String getKamut() {
		return kamut;
	}

	public void setKamut(String kamut) {
		this.kamut = kamut;
	}

	public String getErua() {
		return erua;
	}

	public void setErua(String erua) {
		this.erua = erua;
	}

	public String getSugNiyar() {
		return sugNiyar;
	}

	public void setSugNiyar(String sugNiyar) {
		this.sugNiyar = sugNiyar;
	}

	public String getProfitLost() {
		return profitLost;
	}

	public void setProfitLost(String profitLost) {
		this.profitLost = profitLost;
	}

	public String getShemNiar() {
		return shemNiar;
	}

	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getSah() {
		return sah;
	}

	public void setSah(String sah) {
		this.sah = sah;
	}

	public String getShovi() {
		return shovi;
	}

	public void setShovi(String shovi) {
		this.shovi = shovi;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getShinuyMealut() {
		return shinuyMealut;
	}

	public void setShinuyMealut(String shinuyMealut) {
		this.shinuyMealut = shinuyMealut;
	}

	public String getMisparNiar() {
		return misparNiar;
	}

	public void setMisparNiar(String misparNiar) {
		this.misparNiar = misparNiar;
	}

	/**
	 * Returns null no matter what was passed to setPlaceHolder.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	/**
	 * Empty body: the placeholder is not stored.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}


	/**
	 * Reads the same field as getmDupEmpty.
	 */
	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

	public ForeignPaperTypeEnum getForeignPaperType() {
		return foreignPaperType;
	}

	public void setForeignPaperType(ForeignPaperTypeEnum foreignPaperType) {
		this.foreignPaperType = foreignPaperType;
	}

	public Boolean getIsForeign() {
		return isForeign;
	}

	public void setIsForeign(Boolean isForeign) {
		this.isForeign = isForeign;
	}
	
	public void setAccountType(String accountType){
		this.accountType = accountType;
	}
	
	public String getAccountType(){
		return accountType;
	}


	/**
	 * Assigns without "this." because the parameter name differs from the field name.
	 */
	public void setBitahonLine (String aBitahonLine) {
		bitahonLine = aBitahonLine;
	}

	public String getBitahonLine () {
		return bitahonLine;
	}
}
