/*
 * Holds one deal record as a flat bean on top of TransactionSummary: String fields plus two lists,
 * one of IskaLineItem and one of IskaMutavDetailsItem. Getters and setters only read and write
 * their own field, with no parsing or checks, so every value is text or a caller-owned list and
 * starts null. It adds step and misparTashlom and keeps its own iskaLineItemList through overrides
 * of the superclass accessors.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SignDealStart extends TransactionSummary {
	private String lastSignature;
	/**
	 * Any String is accepted, so no set of allowed steps and no order between them is enforced
	 * here.
	 */
	private String step;
	private String sugIskaCode;
	private String misparIska;
	private String matbea;
	private String snifLeChiuv;
	private String cheshbonLeChiuv;
	private String misparHazmana;
	private String misgeret;
	private String mutavSnif;
	private String mutavCheshbon;
	private String date;
	private String taarichHazmana;
	/**
	 * Plain text like the other fields; null until setMisparTashlom runs.
	 */
	private String misparTashlom;
	private String sugCheshbonLechiuv;
	private String IBAN;
	/**
	 * This private field shadows the superclass accessors through the overrides below, so the list
	 * lives in this object.
	 */
	private ArrayList<IskaLineItem> iskaLineItemList;
	/**
	 * Stored by reference like the line-item list; the two lists are independent and may differ in
	 * length.
	 */
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList;
	private String mahot;
	private String matbeaLechiuv;
	private String sugIskaText;
	private String numMutavim;
	private String schum;
	private String yitraLeMeshicha;
	private String yitraAdkanit;
	private String shemMutav;
	private String mutavBank;
	private String makomMesira;
	private String yitraMeshoar;

	public String getLastSignature() {
		return lastSignature;
	}

	public void setLastSignature(String lastSignature) {
		this.lastSignature = lastSignature;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getSchum() {
		return schum;
	}

	public void setSchum(String schum) {
		this.schum = schum;
	}

	public String getSugCheshbonLechiuv() {
		return sugCheshbonLechiuv;
	}

	public void setSugCheshbonLechiuv(String sugCheshbonLechiuv) {
		this.sugCheshbonLechiuv = sugCheshbonLechiuv;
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

	public void setIBAN(String iBAN) {
		// The parameter name differs only in case from the field IBAN, so no this is needed.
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

	public String getMatbeaLechiuv() {
		return matbeaLechiuv;
	}

	public void setMatbeaLechiuv(String matbeaLechiuv) {
		this.matbeaLechiuv = matbeaLechiuv;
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
	 * Returns the live list, not a copy.
	 */
	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailItemList() {
		return iskaMutavDetailItemList;
	}

	public void setIskaMutavDetailItemList(ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList) {
		this.iskaMutavDetailItemList = iskaMutavDetailItemList;
	}

	public String getMisparTashlom() {
		return misparTashlom;
	}

	public void setMisparTashlom(String misparTashlom) {
		this.misparTashlom = misparTashlom;
	}

	/**
	 * Overrides the TransactionSummary getter to read this class's own field instead of going
	 * through the superclass version.
	 */
	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}

	/**
	 * Overrides the superclass setter to store the reference in this class's field. Code that
	 * calls the superclass implementation directly will not see this value.
	 */
	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		this.iskaLineItemList = iskaLineItemList;
	}
}
