/*
 * Describes one check as a serializable bean of string fields: its number, amount and date, image
 * URLs and identifier, and two sets of bank, branch and account values. No method computes
 * anything; each setter stores its argument and each getter returns it. Because every field is a
 * String, formatting and parsing are left to callers, and unset fields read as null.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class CheckItem implements  Serializable{


	/**
	 * Fixes the serialized form's version. Changing this value makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1797859132486901101L;
    
	
	
	private String misparCheck ;
	/**
	 * schumCheck and schumCheckFormatted are set separately and never derived from each other, so
	 * updating one leaves the other stale.
	 */
	private String schumCheck ;
	private String schumCheckFormatted ;
	/**
	 * taarichCheck and shortTaarichCheck are likewise independent. Setting one does not fill in
	 * the other.
	 */
	private String taarichCheck ;
	private String urlFront ;
	private String urlBack ;
	private String shortTaarichCheck;
	
	

	/**
	 * isPack is a String, not a boolean, so callers must compare text rather than test a flag. A
	 * null value means it was never set.
	 */
	private String isPack ;
	
	/**
	 * The Chiuv and Nimshach groups each hold a bank, branch and account triple as separate
	 * strings. Nothing checks that a triple is filled completely.
	 */
	private String misparIska ;
	private String misparBankChiuv ;
	private String misparSnifChiuv ; 
	private String misparCheshbonChiuv ; 
	private String misparBankNimshach ; 
	private String misparSnifNimshach ;
	private String misparCheshbonNimshach ; 
	private String mezaheImage;
	
	

	
	public String getMisparIska() {
		return misparIska;
	}
	public void setMisparIska(String misparIska) {
		this.misparIska = misparIska;
	}
	public String getMisparBankChiuv() {
		return misparBankChiuv;
	}
	public void setMisparBankChiuv(String misparBankChiuv) {
		this.misparBankChiuv = misparBankChiuv;
	}
	public String getMisparSnifChiuv() {
		return misparSnifChiuv;
	}
	public void setMisparSnifChiuv(String misparSnifChiuv) {
		this.misparSnifChiuv = misparSnifChiuv;
	}
	public String getMisparCheshbonChiuv() {
		return misparCheshbonChiuv;
	}
	public void setMisparCheshbonChiuv(String misparCheshbonChiuv) {
		this.misparCheshbonChiuv = misparCheshbonChiuv;
	}
	public String getMisparBankNimshach() {
		return misparBankNimshach;
	}
	public void setMisparBankNimshach(String misparBankNimshach) {
		this.misparBankNimshach = misparBankNimshach;
	}
	public String getMisparSnifNimshach() {
		return misparSnifNimshach;
	}
	public void setMisparSnifNimshach(String misparSnifNimshach) {
		this.misparSnifNimshach = misparSnifNimshach;
	}
	public String getMisparCheshbonNimshach() {
		return misparCheshbonNimshach;
	}
	public void setMisparCheshbonNimshach(String misparCheshbonNimshach) {
		this.misparCheshbonNimshach = misparCheshbonNimshach;
	}
	public String getMisparCheck() {
		return misparCheck;
	}
	public void setMisparCheck(String misparCheck) {
		this.misparCheck = misparCheck;
	}
	public String getSchumCheck() {
		return schumCheck;
	}
	public void setSchumCheck(String schumCheck) {
		this.schumCheck = schumCheck;
	}
	public String getTaarichCheck() {
		return taarichCheck;
	}
	public void setTaarichCheck(String taarichCheck) {
		this.taarichCheck = taarichCheck;
	}
	public String getMezaheImage() {
		return mezaheImage;
	}
	public void setMezaheImage(String mezaheImage) {
		this.mezaheImage = mezaheImage;
	}
	public String getUrlFront() {
		return urlFront;
	}
	public void setUrlFront(String urlFront) {
		this.urlFront = urlFront;
	}
	public String getUrlBack() {
		return urlBack;
	}
	public void setUrlBack(String urlBack) {
		this.urlBack = urlBack;
	}
	public String getIsPack() {
		return isPack;
	}
	public void setIsPack(String isPack) {
		this.isPack = isPack;
	}
	/**
	 * Static accessor for the serialization constant. It reads the same value for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShortTaarichCheck() {
		return shortTaarichCheck;
	}
	public void setShortTaarichCheck(String shortTaarichCheck) {
		this.shortTaarichCheck = shortTaarichCheck;
	}
	public String getSchumCheckFormatted() {
		return schumCheckFormatted;
	}
	public void setSchumCheckFormatted(String schumCheckFormatted) {
		this.schumCheckFormatted = schumCheckFormatted;
	}
		
}
