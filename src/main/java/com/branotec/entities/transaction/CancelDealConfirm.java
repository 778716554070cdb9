/*
 * Mutable bean, extending TransactionSummary, holding a deal cancellation's account, branch and
 * beneficiary strings, amounts, balances, IBAN, dates, cancel reason and two item lists. Each
 * value passes through its accessor untouched, with no parsing, validation or derived fields. The
 * iskaLineItemList accessors override ones declared by an ancestor, so code holding a
 * TransactionSummary reference reads and writes this class's list.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class CancelDealConfirm extends TransactionSummary {

	private String mutavCheshbon;

	/**
	 * The code and its text form are separate fields; nothing here keeps sugIskaCode and
	 * sugIskaText consistent.
	 */
	private String sugIskaCode;
	private String taarichHazmana;

	private String cheshbonLeChiuv;

	private String snifLeChiuv;
	/**
	 * Balances and amounts are strings, so any comparison or arithmetic needs parsing by the
	 * caller, which fails on formatted or empty text.
	 */
	private String yitraLeMeshicha;
	private String misparHazmana;
	private String misgeret;
	private String mutavSnif;
	/**
	 * This field backs the overridden accessor pair, so whatever the ancestor's accessors would
	 * store is replaced by this field for instances of this class.
	 */
	private ArrayList<IskaLineItem> iskaLineItemList;
	private String mutavBank;
	private String schum;
	private String yitraAdkanit;
	private String matbeaLechiuv;
	private String shemMutav;
	/**
	 * The capitalized field lets the setter assign from parameter iBAN without this. Because the
	 * getter name starts with two capitals, JavaBeans introspection keeps the property name as
	 * IBAN.
	 */
	private String IBAN;
	/**
	 * Stored as free text; no date format is enforced or parsed here.
	 */
	private String date;
	private String misparTashlom;
	private String mahot;
	private String yitraMeshoar;
	private String cancelReason;
	private String sugIskaText ;
	
	private String makomMesira;
	/**
	 * numMutavim is a separate string and is not checked against the size of
	 * iskaMutavDetailItemList.
	 */
	private String numMutavim;
	private String sugCheshbonLechiuv;
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList;
	

	/**
	 * Returns the stored list itself, or null if it was never set, so callers' changes to it
	 * affect this object.
	 */
	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailItemList() {
		return iskaMutavDetailItemList;
	}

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

	public void setIBAN(String iBAN) {
		IBAN = iBAN;
	}

	public String getSugIskaCode() {
		return sugIskaCode;
	}

	public void setSugIskaCode(String sugIskaCode) {
		this.sugIskaCode = sugIskaCode;
	}

	/**
	 * These fields sit below some accessors but behave like the others, since none has an
	 * initializer that depends on declaration order.
	 */
	private String misparIska;
	private String matbea;
	/**
	 * numDeals is independent text and is not derived from or checked against iskaLineItemList.
	 */
	private String numDeals;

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

	public String getMisparTashlom() {
		return misparTashlom;
	}

	public void setMisparTashlom(String misparTashlom) {
		this.misparTashlom = misparTashlom;
	}

	/**
	 * Overrides the ancestor's getter to return this class's own list, including null if it was
	 * never set.
	 */
	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}

	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		this.iskaLineItemList = iskaLineItemList;
	}

	public String getNumDeals() {
		return numDeals;
	}

	public void setNumDeals(String numDeals) {
		this.numDeals = numDeals;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * The reason is stored as given; empty or null text is accepted.
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	
}
