package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Holds the fields of a deal cancellation as plain strings, with no parsing or checks. Amounts,
 * balances and dates are stored exactly as set, and every field stays null until its setter is
 * called.
 */
public class CancelDealStart extends TransactionSummary {
	private String misparTashlom;
	private String yitraAdkanit;
	private String mahot;
	private String schum;
	private String shemMutav;
	private String matbea;
	private String taarichHazmana;
	private String sugCheshbonLechiuv;
	private String cheshbonLeChiuv;
	private String matbeaLechiuv;
	private String snifLeChiuv;
	private String misgeret;
	private String date;
	private String mutavBank;
	private String yitraLeMeshicha;
	private String misparHazmana;
	private String sugIskaCode;
	private String misparIska;
	private String sugIskaText;
	private String mutavSnif;
	private String mutavCheshbon;
	private String yitraMeshoar;
	private String numMutavim;
	/**
	 * Null until set. The getter and setter share this one reference with the caller, so changes
	 * made to the list outside the class show up here.
	 */
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList;
	private String makomMesira;
	/**
	 * Backs the list accessors that override TransactionSummary. Code that reaches the list
	 * through the parent type gets this field.
	 */
	private ArrayList<IskaLineItem> iskaLineItemList;
	/**
	 * The name is all capitals, so the setter can assign it without "this." because its parameter
	 * name differs in case. If the parameter were renamed to IBAN, the setter would assign the
	 * parameter to itself and the field would stay null.
	 */
	private String IBAN;

	/**
	 * @return the schum
	 */
	public String getSchum() {
		return schum;
	}

	/**
	 * @param schum the schum to set
	 */
	public void setSchum(String schum) {
		this.schum = schum;
	}

	/**
	 * @return the sugCheshbonLechiuv
	 */
	public String getSugCheshbonLechiuv() {
		return sugCheshbonLechiuv;
	}

	/**
	 * @param sugCheshbonLechiuv the sugCheshbonLechiuv to set
	 */
	public void setSugCheshbonLechiuv(String sugCheshbonLechiuv) {
		this.sugCheshbonLechiuv = sugCheshbonLechiuv;
	}

	/**
	 * @return the numMutavim
	 */
	public String getNumMutavim() {
		return numMutavim;
	}

	/**
	 * @param numMutavim the numMutavim to set
	 */
	public void setNumMutavim(String numMutavim) {
		this.numMutavim = numMutavim;
	}

	/**
	 * @return the makomMesira
	 */
	public String getMakomMesira() {
		return makomMesira;
	}

	/**
	 * @param makomMesira the makomMesira to set
	 */
	public void setMakomMesira(String makomMesira) {
		this.makomMesira = makomMesira;
	}

	/**
	 * @return the iBAN
	 */
	public String getIBAN() {
		return IBAN;
	}

	/**
	 * @param iBAN the iBAN to set
	 */
	public void setIBAN(String iBAN) {
		// This only works while the parameter name differs from the field name.
		IBAN = iBAN;
	}

	/**
	 * @return the sugIskaCode
	 */
	public String getSugIskaCode() {
		return sugIskaCode;
	}

	/**
	 * @param sugIskaCode the sugIskaCode to set
	 */
	public void setSugIskaCode(String sugIskaCode) {
		this.sugIskaCode = sugIskaCode;
	}

	/**
	 * @return the misparIska
	 */
	public String getMisparIska() {
		return misparIska;
	}

	/**
	 * @param misparIska the misparIska to set
	 */
	public void setMisparIska(String misparIska) {
		this.misparIska = misparIska;
	}

	/**
	 * @return the matbea
	 */
	public String getMatbea() {
		return matbea;
	}

	/**
	 * @param matbea the matbea to set
	 */
	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}

	/**
	 * @return the snifLeChiuv
	 */
	public String getSnifLeChiuv() {
		return snifLeChiuv;
	}

	/**
	 * @param snifLeChiuv the snifLeChiuv to set
	 */
	public void setSnifLeChiuv(String snifLeChiuv) {
		this.snifLeChiuv = snifLeChiuv;
	}

	/**
	 * @return the yitraLeMeshicha
	 */
	public String getYitraLeMeshicha() {
		return yitraLeMeshicha;
	}

	/**
	 * @param yitraLeMeshicha the yitraLeMeshicha to set
	 */
	public void setYitraLeMeshicha(String yitraLeMeshicha) {
		this.yitraLeMeshicha = yitraLeMeshicha;
	}

	/**
	 * @return the misparHazmana
	 */
	public String getMisparHazmana() {
		return misparHazmana;
	}

	/**
	 * @param misparHazmana the misparHazmana to set
	 */
	public void setMisparHazmana(String misparHazmana) {
		this.misparHazmana = misparHazmana;
	}

	/**
	 * @return the misgeret
	 */
	public String getMisgeret() {
		return misgeret;
	}

	/**
	 * @param misgeret the misgeret to set
	 */
	public void setMisgeret(String misgeret) {
		this.misgeret = misgeret;
	}

	/**
	 * @return the mutavSnif
	 */
	public String getMutavSnif() {
		return mutavSnif;
	}

	/**
	 * @param mutavSnif the mutavSnif to set
	 */
	public void setMutavSnif(String mutavSnif) {
		this.mutavSnif = mutavSnif;
	}

	/**
	 * @return the mutavCheshbon
	 */
	public String getMutavCheshbon() {
		return mutavCheshbon;
	}

	/**
	 * @param mutavCheshbon the mutavCheshbon to set
	 */
	public void setMutavCheshbon(String mutavCheshbon) {
		this.mutavCheshbon = mutavCheshbon;
	}

	/**
	 * @return the taarichHazmana
	 */
	public String getTaarichHazmana() {
		return taarichHazmana;
	}

	/**
	 * @param taarichHazmana the taarichHazmana to set
	 */
	public void setTaarichHazmana(String taarichHazmana) {
		this.taarichHazmana = taarichHazmana;
	}

	/**
	 * @return the cheshbonLeChiuv
	 */
	public String getCheshbonLeChiuv() {
		return cheshbonLeChiuv;
	}

	/**
	 * @param cheshbonLeChiuv the cheshbonLeChiuv to set
	 */
	public void setCheshbonLeChiuv(String cheshbonLeChiuv) {
		this.cheshbonLeChiuv = cheshbonLeChiuv;
	}

	/**
	 * @return the mahot
	 */
	public String getMahot() {
		return mahot;
	}

	/**
	 * @param mahot the mahot to set
	 */
	public void setMahot(String mahot) {
		this.mahot = mahot;
	}

	/**
	 * @return the shemMutav
	 */
	public String getShemMutav() {
		return shemMutav;
	}

	/**
	 * @param shemMutav the shemMutav to set
	 */
	public void setShemMutav(String shemMutav) {
		this.shemMutav = shemMutav;
	}

	/**
	 * @return the matbeaLechiuv
	 */
	public String getMatbeaLechiuv() {
		return matbeaLechiuv;
	}

	/**
	 * @param matbeaLechiuv the matbeaLechiuv to set
	 */
	public void setMatbeaLechiuv(String matbeaLechiuv) {
		this.matbeaLechiuv = matbeaLechiuv;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the sugIskaText
	 */
	public String getSugIskaText() {
		return sugIskaText;
	}

	/**
	 * @param sugIskaText the sugIskaText to set
	 */
	public void setSugIskaText(String sugIskaText) {
		this.sugIskaText = sugIskaText;
	}

	/**
	 * @return the yitraAdkanit
	 */
	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	/**
	 * @param yitraAdkanit the yitraAdkanit to set
	 */
	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	/**
	 * @return the mutavBank
	 */
	public String getMutavBank() {
		return mutavBank;
	}

	/**
	 * @param mutavBank the mutavBank to set
	 */
	public void setMutavBank(String mutavBank) {
		this.mutavBank = mutavBank;
	}

	/**
	 * @return the yitraMeshoar
	 */
	public String getYitraMeshoar() {
		return yitraMeshoar;
	}

	/**
	 * @param yitraMeshoar the yitraMeshoar to set
	 */
	public void setYitraMeshoar(String yitraMeshoar) {
		this.yitraMeshoar = yitraMeshoar;
	}

	/**
	 * @return the iskaMutavDetailItemList
	 */
	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailItemList() {
		// Returns the stored list itself, not a copy, and may return null.
		return iskaMutavDetailItemList;
	}

	/**
	 * @param iskaMutavDetailItemList the iskaMutavDetailItemList to set
	 */
	public void setIskaMutavDetailItemList(ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList) {
		// Keeps the caller's list, including null. Nothing is copied or checked.
		this.iskaMutavDetailItemList = iskaMutavDetailItemList;
	}

	/**
	 * @return the misparTashlom
	 */
	public String getMisparTashlom() {
		return misparTashlom;
	}

	/**
	 * @param misparTashlom the misparTashlom to set
	 */
	public void setMisparTashlom(String misparTashlom) {
		this.misparTashlom = misparTashlom;
	}

	/**
	 * Overrides the parent accessor so it reads this class's own field. The returned list can be
	 * null and is not a copy.
	 */
	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}

	/**
	 * Replaces the list that both this class and the parent accessor expose. Passing null clears
	 * it.
	 */
	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		this.iskaLineItemList = iskaLineItemList;
	}

}
