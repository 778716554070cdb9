/*
 * Flat record for one security row: thirteen strings, several with example values noted beside
 * them, plus the int mDupEmpty. Each getter returns its field and each setter overwrites it.
 * Nothing parses the numeric, date or time strings, so values keep whatever format the source
 * used.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SecurityItem implements ConnectorDataType {

	/**
	 * Always returns null; the matching setter discards its argument, so no placeholder is kept on
	 * this type.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	/**
	 * Reached through getDupEmpty/setDupEmpty, which form a bean property named dupEmpty; as an
	 * int field it reads 0 until set.
	 */
	private int mDupEmpty;
    private String 	date; // data 	3.9.13
    private String 	shinui; // shinui 	L
    private String 	shovi; // shovi 	767
	/**
	 * Independent of shovi; setting one does not update the other.
	 */
	private String shoviWithCurrency;
    private String 	sah; // sah, 	102
    private String 	erua; // erua, 	-7
    private String 	shemNiar; // shemNiar, 	ברק יהש
    /**
     * Held as a String, so a check on it is a text comparison, and any other text is stored
     * without complaint.
     */
    private String 	profitLost; //profitLost, true/false
    private String 	kamut; // = kamut, 	200
    private String 	misparNiar; //="misparNiar, 	628
    private String 	hour; // hour, 	9:48p
    private String 	shaarLast; //shaarLast, 	10.3500
	private String  actionName;

	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getShinui() {
		return shinui;
	}
	public void setShinui(String shinui) {
		this.shinui = shinui;
	}
	public String getShovi() {
		return shovi;
	}
	public void setShovi(String shovi) {
		this.shovi = shovi;
	}
	public String getSah() {
		return sah;
	}
	public void setSah(String sah) {
		this.sah = sah;
	}
	public String getErua() {
		return erua;
	}
	public void setErua(String erua) {
		this.erua = erua;
	}
	public String getShemNiar() {
		return shemNiar;
	}
	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
	}
	public String getProfitLost() {
		return profitLost;
	}
	public void setProfitLost(String profitLost) {
		this.profitLost = profitLost;
	}
	public String getKamut() {
		return kamut;
	}
	public void setKamut(String kamut) {
		this.kamut = kamut;
	}
	public String getMisparNiar() {
		return misparNiar;
	}
	public void setMisparNiar(String misparNiar) {
		this.misparNiar = misparNiar;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getShaarLast() {
		return shaarLast;
	}
	public void setShaarLast(String shaarLast) {
		this.shaarLast = shaarLast;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getShoviWithCurrency() {
		return shoviWithCurrency;
	}

	public void setShoviWithCurrency(String shoviWithCurrency) {
		this.shoviWithCurrency = shoviWithCurrency;
	}
}
