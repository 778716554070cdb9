/*
 * Stores a code and two text variants, a full one and a short one, through plain accessors.
 * AccountTransSummary holds one instance of this class.
 */
package com.branotec.entities.transaction.movilut;

public class AccountTransHodaa {
	private String kodSivugHodaa;
	private String textBetweenTodatAndPrior;
	/**
	 * The short variant is set separately from the full text; nothing derives one from the other
	 * or checks that they agree.
	 */
	private String textBetweenTodatAndPriorShort;

	public String getKodSivugHodaa() {
		return kodSivugHodaa;
	}

	public void setKodSivugHodaa(String kodSivugHodaa) {
		this.kodSivugHodaa = kodSivugHodaa;
	}

	public String getTextBetweenTodatAndPrior() {
		return textBetweenTodatAndPrior;
	}

	public void setTextBetweenTodatAndPrior(String textBetweenTodatAndPrior) {
		this.textBetweenTodatAndPrior = textBetweenTodatAndPrior;
	}

	public String getTextBetweenTodatAndPriorShort() {
		return textBetweenTodatAndPriorShort;
	}

	public void setTextBetweenTodatAndPriorShort(String textBetweenTodatAndPriorShort) {
		this.textBetweenTodatAndPriorShort = textBetweenTodatAndPriorShort;
	}

}
