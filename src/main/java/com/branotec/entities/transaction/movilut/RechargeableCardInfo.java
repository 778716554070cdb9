/*
 * Describes one rechargeable card for RechargeableCardsInfoSummary's list: amounts, card number
 * forms, dates and a user-defined label, all as Strings. Getters and setters each touch only their
 * own field and do no checks or conversion.
 */
package com.branotec.entities.transaction.movilut;

public class RechargeableCardInfo {

	/**
	 * The fields have no access modifier, so any class in this package can read or change them
	 * directly without going through the setters.
	 */
	String cardIndex;
	String schumMaximali;
	String schumMinimali;
	/**
	 * chargeDifference is stored as given and is not computed from schumMaximali, schumYitra or
	 * any other field here.
	 */
	String chargeDifference;
	String schumYitra;
	/**
	 * fullMisparKartis and card4num are independent fields; card4num is not cut from the full
	 * number here.
	 */
	String fullMisparKartis;
	String card4num;
	String userDef;
	String taarich8StatusMutzar;
	String taarich8GmarTokef;
	/**
	 * Each Formatted field is a separate copy of its raw amount. Setting schumMinimali leaves
	 * schumMinimaliFormatted untouched, so both must be set to stay consistent.
	 */
	String schumMinimaliFormatted;
	String schumMaximaliFormatted;
	String schumYitraFormatted;
	
	
	public String getSchumMaximaliFormatted() {
		return schumMaximaliFormatted;
	}
	public void setSchumMaximaliFormatted(String schumMaximaliFormatted) {
		this.schumMaximaliFormatted = schumMaximaliFormatted;
	}
	public String getSchumMinimaliFormatted() {
		return schumMinimaliFormatted;
	}
	public void setSchumMinimaliFormatted(String schumMinimaliFormatted) {
		this.schumMinimaliFormatted = schumMinimaliFormatted;
	}
	public String getSchumYitraFormatted() {
		return schumYitraFormatted;
	}
	public void setSchumYitraFormatted(String schumYitraFormatted) {
		this.schumYitraFormatted = schumYitraFormatted;
	}
	public String getTaarich8StatusMutzar() {
		return taarich8StatusMutzar;
	}
	public void setTaarich8StatusMutzar(String taarichStatusMutzar) {
		this.taarich8StatusMutzar = taarichStatusMutzar;
	}
	
	public String getTaarich8GmarTokef() {
		return taarich8GmarTokef;
	}
	public void setTaarich8GmarTokef(String taarichGmarTokef) {
		this.taarich8GmarTokef = taarichGmarTokef;
	}
	public String getSchumMaximali() {
		return schumMaximali;
	}
	public void setSchumMaximali(String schumMaximali) {
		this.schumMaximali = schumMaximali;
	}
	public String getCardIndex() {
		return cardIndex;
	}
	public void setCardIndex(String cardIndex) {
		this.cardIndex = cardIndex;
	}
	public String getSchumMinimali() {
		return schumMinimali;
	}
	public void setSchumMinimali(String schumMinimali) {
		this.schumMinimali = schumMinimali;
	}
	public String getSchumYitra() {
		return schumYitra;
	}
	public void setSchumYitra(String schumYitra) {
		this.schumYitra = schumYitra;
	}
	public String getFullMisparKartis() {
		return fullMisparKartis;
	}
	public void setFullMisparKartis(String fullMisparKartis) {
		this.fullMisparKartis = fullMisparKartis;
	}
	public String getCard4num() {
		return card4num;
	}
	public void setCard4num(String card4num) {
		this.card4num = card4num;
	}
	public String getUserDef() {
		return userDef;
	}
	public void setUserDef(String userDef) {
		this.userDef = userDef;
	}
	public String getChargeDifference() {
		return chargeDifference;
	}
	public void setChargeDifference(String chargeDifference) {
		this.chargeDifference = chargeDifference;
	}
}
