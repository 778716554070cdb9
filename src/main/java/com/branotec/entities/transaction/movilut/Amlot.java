/*
 * Stores string values, a raw and formatted pair for two of them, and a list of MoedGviya entries,
 * all through plain accessors.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class Amlot {

	/**
	 * This is the formatted counterpart of melelHodaaKlaliMkzr. The two are set separately, and
	 * nothing keeps them consistent.
	 */
	private String melelHodaaKlaliMkzrFormatted;
	private String matbea;
	private String melelHodaaKlaliMkzr;
	private String schumAmla;
	/**
	 * Its getter returns the stored list itself, not a copy, and it stays null until
	 * setMoedGviyaList runs.
	 */
	private List<MoedGviya> moedGviyaList;
	/**
	 * The indicator is kept as a string with no accepted values checked. AmlotGeneric has a field
	 * of the same name, held separately.
	 */
	private String amlaDetailsIndicator;
	/**
	 * This is the formatted counterpart of schumAmla, likewise set independently of it.
	 */
	private String schumAmlaFormatted;

	public String getMelelHodaaKlaliMkzrFormatted() {
		return melelHodaaKlaliMkzrFormatted;
	}

	public void setMelelHodaaKlaliMkzrFormatted(String melelHodaaKlaliMkzrFormatted) {
		this.melelHodaaKlaliMkzrFormatted = melelHodaaKlaliMkzrFormatted;
	}

	public String getMelelHodaaKlaliMkzr() {
		return melelHodaaKlaliMkzr;
	}
	public void setMelelHodaaKlaliMkzr(String melelHodaaKlaliMkzr) {
		this.melelHodaaKlaliMkzr = melelHodaaKlaliMkzr;
	}
	public String getSchumAmla() {
		return schumAmla;
	}
	public void setSchumAmla(String schumAmla) {
		this.schumAmla = schumAmla;
	}
	public String getMatbea() {
		return matbea;
	}
	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}
	public String getAmlaDetailsIndicator() {
		return amlaDetailsIndicator;
	}
	public void setAmlaDetailsIndicator(String amlaDetailsIndicator) {
		this.amlaDetailsIndicator = amlaDetailsIndicator;
	}

	public List<MoedGviya> getMoedGviyaList() {
		return moedGviyaList;
	}

	public void setMoedGviyaList(List<MoedGviya> moedGviyaList) {
		this.moedGviyaList = moedGviyaList;
	}

	public String getSchumAmlaFormatted() {
		return schumAmlaFormatted;
	}

	public void setSchumAmlaFormatted(String schumAmlaFormatted) {
		this.schumAmlaFormatted = schumAmlaFormatted;
	}

}
