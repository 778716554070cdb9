/*
 * Describes one fund line as Strings only. Each amount (schumAnacha, schumAmla, taarif,
 * schumPeula) has its own matching currency field, and a general matbea field sits beside them. No
 * method converts, totals or cross-checks these values. AmalaSummary holds a list of these rows.
 */
package com.branotec.entities.transaction;

/**
 * Fund details
 */
public class AmalaDetails {

	/**
	 * Type codes are kept as raw text; nothing maps them to named values or rejects unknown codes.
	 */
	private String sugAmla;	//Fund type u.s.n
	private String schumAnacha;	//Deposit/Withdraw total
	private String taarif; //Fee
	private String schumAmla;	//Fund total
	/**
	 * Each currency field pairs with one amount field and must be updated together with it; the
	 * setters enforce no link between the two.
	 */
	private String schumAmlaMatbea;	//Fund currency
	private String schumAnachaMatbea;	//Deposit/Withdraw currency
	private String taarifMatbea;	//Fee currency
	private String schumPeula;	//Operation total
	private String schumPeulaMatbea;//Operation currency
	/**
	 * A general currency kept alongside the per-amount currencies; nothing here reconciles it with
	 * them when they differ.
	 */
	private String matbea;	//Currency
	private String teurAnacha;	//Deposit/Withdraw description
	private String sugLine;	//Line type u.s.n
	/**
	 * A date held as a String that is never parsed, so its format is whatever the setter was
	 * given.
	 */
	private String amalaDate;	//Operation date
	private String lineCode;	//LineCode
	private String ehara;	//Remarks


	public String getSchumAnachaMatbea() {
		return schumAnachaMatbea;
	}
	public void setSchumAnachaMatbea(String schumAnachaMatbea) {
		this.schumAnachaMatbea = schumAnachaMatbea;
	}
	public String getSchumAmlaMatbea() {
		return schumAmlaMatbea;
	}
	public void setSchumAmlaMatbea(String schumAmlaMatbea) {
		this.schumAmlaMatbea = schumAmlaMatbea;
	}
	public String getTaarifMatbea() {
		return taarifMatbea;
	}
	public void setTaarifMatbea(String taarifMatbea) {
		this.taarifMatbea = taarifMatbea;
	}
	public String getSchumPeulaMatbea() {
		return schumPeulaMatbea;
	}
	public void setSchumPeulaMatbea(String schumPeulaMatbea) {
		this.schumPeulaMatbea = schumPeulaMatbea;
	}
	public String getEhara() {
		return ehara;
	}
	public void setEhara(String ehara) {
		this.ehara = ehara;
	}
	public String getSugAmla() {
		return sugAmla;
	}
	public void setSugAmla(String sugAmla) {
		this.sugAmla = sugAmla;
	}
	public String getTeurAnacha() {
		return teurAnacha;
	}
	public void setTeurAnacha(String teurAnacha) {
		this.teurAnacha = teurAnacha;
	}
	public String getSchumAnacha() {
		return schumAnacha;
	}
	public void setSchumAnacha(String schumAnacha) {
		this.schumAnacha = schumAnacha;
	}
	public String getSugLine() {
		return sugLine;
	}
	public void setSugLine(String sugLine) {
		this.sugLine = sugLine;
	}
	public String getSchumAmla() {
		return schumAmla;
	}
	public void setSchumAmla(String schumAmla) {
		this.schumAmla = schumAmla;
	}
	public String getTaarif() {
		return taarif;
	}
	public void setTaarif(String taarif) {
		this.taarif = taarif;
	}
	public String getSchumPeula() {
		return schumPeula;
	}
	public void setSchumPeula(String schumPeula) {
		this.schumPeula = schumPeula;
	}
	public String getLineCode() {
		return lineCode;
	}
	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}
	public String getMatbea() {
		return matbea;
	}
	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}
	public String getAmalaDate() {
		return amalaDate;
	}
	public void setAmalaDate(String amalaDate) {
		this.amalaDate = amalaDate;
	}
}
