/*
 * Adds a debit date and a debit amount, both strings, to the inherited TransactionSummary fields.
 * Each setter stores exactly what it receives.
 */
package com.branotec.entities.transaction;

public class CreditCardDebitDate extends TransactionSummary{
	
	private String taarichChiuv;
	private String schumChiuv;
	

	
	public String getSchumChiuv() {
		return schumChiuv;
	}
	public void setSchumChiuv(String schumChiuv) {
		this.schumChiuv = schumChiuv;
	}
	public String getTaarichChiuv() {
		return taarichChiuv;
	}
	public void setTaarichChiuv(String taarichChiuv) {
		this.taarichChiuv = taarichChiuv;
	}
	

}
