/*
 * Extends MyPortfolioSummary with five strings, among them an error code and a bank error message,
 * each held by a plain getter and setter.
 */
package com.branotec.entities.transaction;

public class WidgetIphonePortfolio extends MyPortfolioSummary {
	
	private String registerMinhali;
	private String cheshbon3Digit;
	private String textNechonut;
	/**
	 * Stored as text next to bankErrorMessage; the two are set separately, so one can be filled
	 * while the other stays null.
	 */
	private String errorCode;
	private String bankErrorMessage;
	
	public String getRegisterMinhali() {
		return registerMinhali;
	}
	public void setRegisterMinhali(String registerMinhali) {
		this.registerMinhali = registerMinhali;
	}
	public String getCheshbon3Digit() {
		return cheshbon3Digit;
	}
	public void setCheshbon3Digit(String cheshbon3Digit) {
		this.cheshbon3Digit = cheshbon3Digit;
	}
	public String getTextNechonut() {
		return textNechonut;
	}
	public void setTextNechonut(String textNechonut) {
		this.textNechonut = textNechonut;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getBankErrorMessage() {
		return bankErrorMessage;
	}
	public void setBankErrorMessage(String bankErrorMessage) {
		this.bankErrorMessage = bankErrorMessage;
	} 

}
