/*
 * Holds three phone-related strings with plain getters and setters, each starting explicitly as
 * null.
 */
package com.branotec.entities.transaction;

public class PhoneNumber {

	/**
	 * Kept separately from misparTelephon and ezorChiug; no method joins or splits them, so the
	 * caller must keep all three consistent.
	 */
	private String misparTelephonVeEzor = null;
	private String misparTelephon = null;
	private String ezorChiug = null;

	public String getMisparTelephonVeEzor() {
		return this.misparTelephonVeEzor;
	}

	public void setMisparTelephonVeEzor(String mispar_telephon_ve_ezor) {
		this.misparTelephonVeEzor = mispar_telephon_ve_ezor;
	}

	public String getMisparTelephon() {
		return this.misparTelephon;
	}

	public void setMisparTelephon(String mispar_telephon) {
		this.misparTelephon = mispar_telephon;
	}

	public String getEzorChiug() {
		return this.ezorChiug;
	}

	public void setEzorChiug(String ezor_chiug) {
		this.ezorChiug = ezor_chiug;
	}

}
