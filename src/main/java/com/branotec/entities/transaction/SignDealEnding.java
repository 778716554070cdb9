/*
 * Holds one deal record as a flat bean on top of TransactionSummary: about three dozen String
 * fields and one list of IskaMutavDetailsItem. Each getter returns its field and each setter
 * overwrites it, with no parsing, validation or links between fields. Values that look like
 * amounts, counts or dates therefore stay as text, and every field reads null until its setter
 * runs. Calls can come in any order. Many field names match those in SignDealStart, but nothing
 * here copies values between the two.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SignDealEnding extends TransactionSummary {
	/**
	 * Stored and returned unchanged, like every field in this class; no setter here touches any
	 * field but its own.
	 */
	private String lastSignature;
	private String sugIskaCode;
	private String sugIskaText;
	private String misparIska;
	private String mahot;
	private String matbea;
	private String snifLeChiuv;
	private String cheshbonLeChiuv;
	private String yitraLeMeshicha;
	private String date;
	private String mutavBank;
	private String mutavSnif;
	private String mutavCheshbon;
	private String yitraAdkanit;
	private String taarichHazmana;
	private String sugCheshbonLechiuv;
	private String shemMutav;
	private String makomMesira;
	private String IBAN;
	private String matbeaLechiuv;
	/**
	 * The only non-String field. It holds whatever list the caller passed, so it may be null,
	 * empty or shared with other code.
	 */
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList;
	private String numMutavim;
	private String schum;
	private String misparHazmana;
	private String misgeret;
	private String numHoraot;
	/**
	 * Counts and sums are raw text. A caller that adds or compares them must parse them first, and
	 * an unset value reads back as null, not zero.
	 */
	private String sumHoraot;
	private String numHoraotRTGS;
	/**
	 * The RTGS pair is stored apart from numHoraot and sumHoraot; nothing here keeps the two pairs
	 * consistent or derives one total from them.
	 */
	private String sumHoraotRTGS;

	private String numDeals;
	private String yitraMeshoar;
	private String coteret;
	private String amalText;
	private String amlaHoraot;
	private String amlaHoraotRTGS;
	/**
	 * Independent of every other field, so setting or clearing it leaves the rest of the record as
	 * it was.
	 */
	private String cancelReason;

	/**
	 * Returns null until setLastSignature has been called.
	 */
	public String getLastSignature() {
		return lastSignature;
	}

	public void setLastSignature(String lastSignature) {
		this.lastSignature = lastSignature;
	}

	/**
	 * @return the numHoraot
	 */
	public String getNumHoraot() {
		return numHoraot;
	}

	/**
	 * @param numHoraot
	 *            the numHoraot to set
	 */
	public void setNumHoraot(String numHoraot) {
		this.numHoraot = numHoraot;
	}

	/**
	 * @return the sumHoraot
	 */
	public String getSumHoraot() {
		return sumHoraot;
	}

	/**
	 * @param sumHoraot
	 *            the sumHoraot to set
	 */
	public void setSumHoraot(String sumHoraot) {
		this.sumHoraot = sumHoraot;
	}

	/**
	 * @return the numHoraotRTGS
	 */
	public String getNumHoraotRTGS() {
		return numHoraotRTGS;
	}

	/**
	 * @param numHoraotRTGS
	 *            the numHoraotRTGS to set
	 */
	public void setNumHoraotRTGS(String numHoraotRTGS) {
		this.numHoraotRTGS = numHoraotRTGS;
	}

	/**
	 * @return the sumHoraotRTGS
	 */
	public String getSumHoraotRTGS() {
		return sumHoraotRTGS;
	}

	/**
	 * @param sumHoraotRTGS
	 *            the sumHoraotRTGS to set
	 */
	public void setSumHoraotRTGS(String sumHoraotRTGS) {
		this.sumHoraotRTGS = sumHoraotRTGS;
	}

	/**
	 * @return the amalText
	 */
	public String getAmalText() {
		return amalText;
	}

	/**
	 * @param amalText
	 *            the amalText to set
	 */
	public void setAmalText(String amalText) {
		this.amalText = amalText;
	}

	/**
	 * @return the amlaHoraot
	 */
	public String getAmlaHoraot() {
		return amlaHoraot;
	}

	/**
	 * @param amlaHoraot
	 *            the amlaHoraot to set
	 */
	public void setAmlaHoraot(String amlaHoraot) {
		this.amlaHoraot = amlaHoraot;
	}

	/**
	 * @return the amlaHoraotRTGS
	 */
	public String getAmlaHoraotRTGS() {
		return amlaHoraotRTGS;
	}

	/**
	 * @param amlaHoraotRTGS
	 *            the amlaHoraotRTGS to set
	 */
	public void setAmlaHoraotRTGS(String amlaHoraotRTGS) {
		this.amlaHoraotRTGS = amlaHoraotRTGS;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this object too.
	 */
	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailItemList() {
		return iskaMutavDetailItemList;
	}

	/**
	 * Keeps the caller's list by reference. Later changes the caller makes to that list show up
	 * through the getter, and passing null clears the field.
	 */
	public void setIskaMutavDetailItemList(ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList) {
		this.iskaMutavDetailItemList = iskaMutavDetailItemList;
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

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field IBAN without this.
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

	public String getNumDeals() {
		return numDeals;
	}

	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}

	public String getCoteret() {
		return coteret;
	}

	public void setCoteret(String coteret) {
		this.coteret = coteret;
	}

	/**
	 * Returns null until setCancelReason has been called; an empty string and null stay distinct
	 * because no conversion happens.
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

}
