/*
 * Carries the ten String values of a click saving-plan update through plain getters and setters,
 * with only the default constructor. Nothing is parsed, checked or defaulted, so each field is
 * null until set and reads back exactly as written.
 */
package com.valvinia.mobile.bl.entities;

public class ClickSavingPlanUpdate
{
	private String metegKiyumArutz;
	private String metegKiyumMachshir;
	private String metegTokefKlick;
	private String kodSivugHodaa;
	/**
	 * The message text and its code are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String message;
	private String messageKod;
	private String misparCheshbon;
	private String misparSnif;
	private String misparBank;
	/**
	 * Success is held as text rather than a boolean, so callers must interpret its value
	 * themselves.
	 */
	private String success;
	
	
	public String getMessageKod() {
		return messageKod;
	}

	public void setMessageKod(String messageKod) {
		this.messageKod = messageKod;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getKodSivugHodaa() {
		return kodSivugHodaa;
	}

	public void setKodSivugHodaa(String kodSivugHodaa) {
		this.kodSivugHodaa = kodSivugHodaa;
	}

	public String getMetegKiyumArutz() {
		return metegKiyumArutz;
	}

	public void setMetegKiyumArutz(String metegKiyumArutz) {
		this.metegKiyumArutz = metegKiyumArutz;
	}

	public String getMetegKiyumMachshir() {
		return metegKiyumMachshir;
	}

	public void setMetegKiyumMachshir(String metegKiyumMachshir) {
		this.metegKiyumMachshir = metegKiyumMachshir;
	}

	public String getMetegTokefKlick() {
		return metegTokefKlick;
	}
	
	public void setMetegTokefKlick(String metegTokefKlick) {
		this.metegTokefKlick = metegTokefKlick;
	}

	public String getMisparBank() {
		return misparBank;
	}

	public void setMisparBank(String misparBank) {
		this.misparBank = misparBank;
	}

	public String getMisparSnif() {
		return misparSnif;
	}

	public void setMisparSnif(String misparSnif) {
		this.misparSnif = misparSnif;
	}

	public String getMisparCheshbon() {
		return misparCheshbon;
	}

	public void setMisparCheshbon(String misparCheshbon) {
		this.misparCheshbon = misparCheshbon;
	}
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String val) {
		this.success = val;
	}

}
