/*
 * Pairs two strings, misparHodaaLeShidur and melelHodaaKlaliMkzr, in a mutable bean with no logic.
 */
package com.branotec.entities.transaction.movilut;

public class SavingsAtraha {

	private String misparHodaaLeShidur;
	private String melelHodaaKlaliMkzr;

	public SavingsAtraha() {
		super();
	}

	public String getMisparHodaaLeShidur() {
		return misparHodaaLeShidur;
	}

	public void setMisparHodaaLeShidur(String misparHodaaLeShidur) {
		this.misparHodaaLeShidur = misparHodaaLeShidur;
	}

	public String getMelelHodaaKlaliMkzr() {
		return melelHodaaKlaliMkzr;
	}

	public void setMelelHodaaKlaliMkzr(String melelHodaaKlaliMkzr) {
		this.melelHodaaKlaliMkzr = melelHodaaKlaliMkzr;
	}

}
