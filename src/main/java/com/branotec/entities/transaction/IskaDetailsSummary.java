/*
 * Holds the fields of a transaction summary as plain strings, plus two lists, which a caller fills
 * through the setters and reads back through the getters. No method computes, parses or validates
 * anything, so amounts, balances, dates and codes come back exactly as they were set. It extends
 * TransactionSummary and overrides that class's line-item list and placeholder accessors. Both
 * list setters keep the caller's ArrayList reference, so changes the caller makes to that list
 * later show through the getters.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IskaDetailsSummary extends TransactionSummary {

	/**
	 * Fixed serial version identifier; getSerialversionuid below exposes this same constant.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String schum;
	/**
	 * Capitalised field read and written by two accessor pairs,
	 * getSugCheshbonLechiuv/setSugCheshbonLechiuv and getCheshbonLechiuv/setCheshbonLechiuv, so a
	 * value set through one pair is returned by the other. It is a separate field from
	 * cheshbonLeChiuv, whose name differs only in letter case.
	 */
	private String CheshbonLechiuv;
	private String numMutavim;
	private String makomMesira;
	private String IBAN;
	private String sugIskaCode;
	private String misparIska;
	private String matbea;
	private String snifLeChiuv;
	private String yitraLeMeshicha;
	private String misparHazmana;
	private String misgeret;
	private String mutavSnif;
	private String mutavCheshbon;
	private String shemMutav;
	private String mutavBank;
	private String mahot;
	private String yitraAdkanit;
	private String taarichHazmana;
	/**
	 * Distinct from CheshbonLechiuv above despite the near-identical name; only getCheshbonLeChiuv
	 * and setCheshbonLeChiuv touch it.
	 */
	private String cheshbonLeChiuv;
	private String date;
	private String sugIskaText;
	private String yitraMeshoar;
	/**
	 * Mutav detail rows, held as the caller's own list object; null until
	 * setIskaMutavDetailsItemsList is called.
	 */
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailsItemsList;
	private String ofenGviatAmla;
	private String iskaBitul;
	private String lastSignature;
	/**
	 * Backs the overridden line-item accessors; null until set.
	 */
	private ArrayList<IskaLineItem> iskaLineItemList;
	private String misparTashlom;
	// --- getter & setters --- //
	
	public String getSchum() {
		return schum;
	}


	public void setSchum(String schum) {
		this.schum = schum;
	}


	/**
	 * Reads the same field as getCheshbonLechiuv, so the two getters always return the same value.
	 */
	public String getSugCheshbonLechiuv() {
		return CheshbonLechiuv;
	}


	public void setSugCheshbonLechiuv(String sugCheshbonLechiuv) {
		CheshbonLechiuv = sugCheshbonLechiuv;
	}


	public String getNumMutavim() {
		return numMutavim;
	}


	public void setNumMutavim(String numMutavim) {
		this.numMutavim = numMutavim;
	}


	public String getMakomMesira() {
		return makomMesira;
	}


	public void setMakomMesira(String makomMesira) {
		this.makomMesira = makomMesira;
	}


	public String getIBAN() {
		return IBAN;
	}


	/**
	 * The parameter name differs from the field only in case, so the unqualified assignment writes
	 * the field IBAN.
	 */
	public void setIBAN(String iBAN) {
		IBAN = iBAN;
	}


	public String getSugIskaCode() {
		return sugIskaCode;
	}


	public void setSugIskaCode(String sugIskaCode) {
		this.sugIskaCode = sugIskaCode;
	}


	public String getMisparIska() {
		return misparIska;
	}


	public void setMisparIska(String misparIska) {
		this.misparIska = misparIska;
	}


	public String getMatbea() {
		return matbea;
	}


	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}


	public String getSnifLeChiuv() {
		return snifLeChiuv;
	}


	public void setSnifLeChiuv(String snifLeChiuv) {
		this.snifLeChiuv = snifLeChiuv;
	}


	public String getYitraLeMeshicha() {
		return yitraLeMeshicha;
	}


	public void setYitraLeMeshicha(String yitraLeMeshicha) {
		this.yitraLeMeshicha = yitraLeMeshicha;
	}


	public String getMisparHazmana() {
		return misparHazmana;
	}


	public void setMisparHazmana(String misparHazmana) {
		this.misparHazmana = misparHazmana;
	}


	public String getMisgeret() {
		return misgeret;
	}


	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}


	public String getMutavSnif() {
		return mutavSnif;
	}


	public void setMutavSnif(String mutavSnif) {
		this.mutavSnif = mutavSnif;
	}


	public String getMutavCheshbon() {
		return mutavCheshbon;
	}


	public void setMutavCheshbon(String mutavCheshbon) {
		this.mutavCheshbon = mutavCheshbon;
	}


	public String getTaarichHazmana() {
		return taarichHazmana;
	}


	public void setTaarichHazmana(String taarichHazmana) {
		this.taarichHazmana = taarichHazmana;
	}


	public String getCheshbonLeChiuv() {
		return cheshbonLeChiuv;
	}


	public void setCheshbonLeChiuv(String cheshbonLeChiuv) {
		this.cheshbonLeChiuv = cheshbonLeChiuv;
	}


	public String getMahot() {
		return mahot;
	}


	public void setMahot(String mahot) {
		this.mahot = mahot;
	}


	public String getShemMutav() {
		return shemMutav;
	}


	public void setShemMutav(String shemMutav) {
		this.shemMutav = shemMutav;
	}


	public String getDate() {
		return date;
	}


	public void setDate(String date) {
		this.date = date;
	}


	public String getSugIskaText() {
		return sugIskaText;
	}


	public void setSugIskaText(String sugIskaText) {
		this.sugIskaText = sugIskaText;
	}


	public String getYitraAdkanit() {
		return yitraAdkanit;
	}


	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}


	public String getMutavBank() {
		return mutavBank;
	}


	public void setMutavBank(String mutavBank) {
		this.mutavBank = mutavBank;
	}


	public String getYitraMeshoar() {
		return yitraMeshoar;
	}


	public void setYitraMeshoar(String yitraMeshoar) {
		this.yitraMeshoar = yitraMeshoar;
	}


	/**
	 * Instance getter for the static constant; returns the same number on every object.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Always returns null, whatever was passed to setPlaceHolder.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}


	/**
	 * Empty body: the argument is dropped and nothing is kept.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		 
	}
    
	/**
	 * Stores the reference as given, without copying, so caller and object share one list; passing
	 * null clears it.
	 */
	public void setIskaMutavDetailsItemsList(
			ArrayList<IskaMutavDetailsItem> iskaMutavDetailsItemsList) {
		this.iskaMutavDetailsItemsList = iskaMutavDetailsItemsList;
	}


	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailsItemsList() {
		return iskaMutavDetailsItemsList;
	}


	public String getCheshbonLechiuv() {
		return CheshbonLechiuv;
	}


	/**
	 * Writes the same field as setSugCheshbonLechiuv; whichever of the two setters runs last
	 * decides the value.
	 */
	public void setCheshbonLechiuv(String cheshbonLechiuv) {
		CheshbonLechiuv = cheshbonLechiuv;
	}


	public String getOfenGviatAmla() {
		return ofenGviatAmla;
	}


	public void setOfenGviatAmla(String ofenGviatAmla) {
		this.ofenGviatAmla = ofenGviatAmla;
	}


	public String getIskaBitul() {
		return iskaBitul;
	}


	public void setIskaBitul(String iskaBitul) {
		this.iskaBitul = iskaBitul;
	}


	public String getLastSignature() {
		return lastSignature;
	}


	public void setLastSignature(String lastSignature) {
		this.lastSignature = lastSignature;
	}


	/**
	 * Overrides TransactionSummary's accessor with this class's own iskaLineItemList field.
	 */
	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}


	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		this.iskaLineItemList = iskaLineItemList;
	}


	public String getMisparTashlom() {
		return misparTashlom;
	}


	public void setMisparTashlom(String misparTashlom) {
		this.misparTashlom = misparTashlom;
	}

}
