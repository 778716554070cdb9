/*
 * Holds four independent string fields, taxStatus, feeBuy, neiman and feeman, each read and
 * written through a plain getter and setter pair. There is no parsing or validation, so every
 * value is null until set.
 */
package com.branotec.entities.transaction;

public class KerenInfoSummary {

	private String taxStatus;
	private String feeBuy;
	private String neiman;
	private String feeman;
	
	public String getTaxStatus() {
		return taxStatus;
	}
	
	public void setTaxStatus(String taxStatus) {
		this.taxStatus = taxStatus;
	}
	
	public String getFeeBuy() {
		return feeBuy;
	}
	
	public void setFeeBuy(String feeBuy) {
		this.feeBuy = feeBuy;
	}
	
	public String getNeiman() {
		return neiman;
	}
	
	public void setNeiman(String neiman) {
		this.neiman = neiman;
	}
	
	public String getFeeman() {
		return feeman;
	}
	
	public void setFeeman(String feeman) {
		this.feeman = feeman;
	}

}
