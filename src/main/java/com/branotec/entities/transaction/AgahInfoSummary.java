/*
 * Carries a group of descriptive values for a holding as eight String fields, each with a plain
 * getter and setter and no superclass. Values are stored exactly as given, with no formatting or
 * validation, and stay null until set.
 */
package com.branotec.entities.transaction;

public class AgahInfoSummary {
	
	/**
	 * Stored as received; the yield, coupon and date fields below are text too, so any numeric or
	 * date handling is left to the caller.
	 */
	private String nextIntrest;
	private String yieldBruto; //תשואה ברוטו
	private String cupon; //קופון
	/**
	 * Kept apart from cupon; nothing here ties the frequency to the coupon value or checks that
	 * both are present.
	 */
	private String kuponFreq; //תדירות קופון
	private String maham;
	private String lastFundPayment; //תאריך קבלת מסמכי מכירה
	private String linkageType; //סוג הצמדה
	private String turnoverType; //סוג תשלום
	
	
	public String getNextIntrest() {
		return nextIntrest;
	}
	public void setNextIntrest(String nextIntrest) {
		this.nextIntrest = nextIntrest;
	}
	public String getYieldBruto() {
		return yieldBruto;
	}
	public void setYieldBruto(String yieldBruto) {
		this.yieldBruto = yieldBruto;
	}
	public String getCupon() {
		return cupon;
	}
	public void setCupon(String cupon) {
		this.cupon = cupon;
	}
	public String getKuponFreq() {
		return kuponFreq;
	}
	public void setKuponFreq(String kuponFreq) {
		this.kuponFreq = kuponFreq;
	}
	public String getMaham() {
		return maham;
	}
	public void setMaham(String maham) {
		this.maham = maham;
	}
	public String getLastFundPayment() {
		return lastFundPayment;
	}
	public void setLastFundPayment(String lastFundPayment) {
		this.lastFundPayment = lastFundPayment;
	}
	public String getLinkageType() {
		return linkageType;
	}
	public void setLinkageType(String linkageType) {
		this.linkageType = linkageType;
	}
	public String getTurnoverType() {
		return turnoverType;
	}
	public void setTurnoverType(String turnoverType) {
		this.turnoverType = turnoverType;
	}
	
}
