/*
 * Carries three string codes about checks, with plain getters and setters and no validation. A
 * code that is never set reads as null.
 */
package com.branotec.entities.transaction;

public class CheckIndicationSummary {
	
	private String checksDeposit;
	private String checksDrawing;
	private String kodTshuvaAplicativi;




	public String getChecksDeposit() {
		return checksDeposit;
	}
	/**
	 * The parameter name differs from the field, but the value is stored unchanged in
	 * checksDeposit.
	 */
	public void setChecksDeposit(String checkDepositCode) {
		this.checksDeposit = checkDepositCode;
	}
	public String getChecksDrawing() {
		return checksDrawing;
	}
	/**
	 * The argument is stored as-is in checksDrawing, whatever the parameter is called.
	 */
	public void setChecksDrawing(String checkWidrawalCode) {
		this.checksDrawing = checkWidrawalCode;
	}
	public String getKodTshuvaAplicativi() {
		return kodTshuvaAplicativi;
	}
	public void setKodTshuvaAplicativi(String kodTshuvaAplicativi) {
		this.kodTshuvaAplicativi = kodTshuvaAplicativi;
	}
}
