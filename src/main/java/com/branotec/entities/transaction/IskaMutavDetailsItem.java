/*
 * Carries the fields of one mutav row as plain strings, filled by its setters and read back
 * unchanged by its getters; IskaDetailsSummary holds these in a list. It implements
 * ConnectorDataType, but its placeholder pair keeps nothing.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class IskaMutavDetailsItem implements ConnectorDataType {

	// --- private members --- //
	private String schum;
	private String snif;
	private String bank;
	private String cheshbon;
	private String matbea;
	/**
	 * Held as a string, not a boolean; the class neither parses nor checks its value.
	 */
	private String isZahav;
	private String teudatZehut;
	private String shem;
	private String shemEng;
	/**
	 * Text, not a number; nothing in this class orders items by it.
	 */
	private String index;
	private String IBAN;

	// --- getters & setters --- //

	public String getSchum() {
		return schum;
	}

	public void setSchum(String schum) {
		this.schum = schum;
	}

	public String getSnif() {
		return snif;
	}

	public void setSnif(String snif) {
		this.snif = snif;
	}

	public String getCheshbon() {
		return cheshbon;
	}

	public void setCheshbon(String cheshbon) {
		this.cheshbon = cheshbon;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getTeudatZehut() {
		return teudatZehut;
	}

	public void setTeudatZehut(String teudatZehut) {
		this.teudatZehut = teudatZehut;
	}

	public String getShem() {
		return shem;
	}

	public void setShem(String shem) {
		this.shem = shem;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getMatbea() {
		return matbea;
	}

	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}

	/**
	 * Always returns null; setPlaceHolder below drops its argument.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
	}

	public String getIsZahav() {
		return isZahav;
	}

	public void setIsZahav(String isZahav) {
		this.isZahav = isZahav;
	}

	public String getIBAN() {
		return IBAN;
	}

	/**
	 * The unqualified assignment writes the field IBAN, because the parameter name differs in
	 * case.
	 */
	public void setIBAN(String iBAN) {
		IBAN = iBAN;
	}

	public String getShemEng() {
		return shemEng;
	}

	public void setShemEng(String shemEng) {
		this.shemEng = shemEng;
	}

}
