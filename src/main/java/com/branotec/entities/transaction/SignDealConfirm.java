/*
 * Extends TransactionSummary with thirty-five string fields and two lists, each exposed through a
 * getter and setter that only copy the reference. No method computes, validates or links values,
 * so amounts, dates, URLs and flags are all stored as text and stay null until set.
 * getIskaLineItemList and setIskaLineItemList carry @Override, so a supertype declares them and
 * callers through that supertype reach this class's list.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SignDealConfirm extends TransactionSummary {

	private String date;
	private String numMutavim;
	private String matbea;
	private String schum;
	private String makomMesira;
	private String IBAN;
	private String shemMutav;
	private String cheshbonLeChiuv;
	/**
	 * misparHazmana and taarichHazmana are set independently; no method derives one from the
	 * other.
	 */
	private String misparHazmana;
	/**
	 * yitraLeMeshicha, yitraAdkanit and yitraMeshoar are three unrelated strings here; none is
	 * derived from misgeret or schum.
	 */
	private String yitraLeMeshicha;
	private String misgeret;
	private String yitraAdkanit;
	private String taarichHazmana;
	private String sugCheshbonLechiuv;
	private String snifLeChiuv;
	/**
	 * isAtidy is a String, not a boolean; any comparison of its text is left to callers.
	 */
	private String isAtidy;
	/**
	 * step is free text; nothing in this class orders or advances it.
	 */
	private String step;
	private String mutavBank;
	private String mutavSnif;
	private String mutavCheshbon;
	private String mahot;
	/**
	 * lastSignature is stored as given; nothing here checks it against step.
	 */
	private String lastSignature;
	/**
	 * Both URL fields are plain strings with no format checks.
	 */
	private String confirmTransferUrl;
	private String generalTermsUrl;
	private String brunchApprove;
	/**
	 * Separate from matbea; the two are set independently and never compared here.
	 */
	private String matbeaLechiuv;
	private String yitraMeshoar;
	/**
	 * sugIskaCode and sugIskaText are independent fields; setting the code does not fill the text.
	 */
	private String sugIskaCode;
	private String sugIskaText;
	private String misparIska;
	/**
	 * Header and footer texts are stored separately from textHeader; no accessor combines them.
	 */
	private String commentsHeader;
	private String commentsFooter;
	private String textHeader;
	/**
	 * misparTashlom and misparIska are separate strings; nothing here ties them to the list items.
	 */
	private String misparTashlom;
	/**
	 * cancelReason has a getter and setter like the rest; no method clears it when other fields
	 * change.
	 */
	private String cancelReason;

	/**
	 * Element type IskaMutavDetailsItem; stored and returned as the same reference, null until
	 * set.
	 */
	private ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList;
	/**
	 * Backs the overridden list accessors, so code holding a TransactionSummary reference reads
	 * and writes this field.
	 */
	private ArrayList<IskaLineItem> iskaLineItemList;

	public String getIsAtidy() {
		return isAtidy;
	}

	public void setIsAtidy(String isAtidy) {
		this.isAtidy = isAtidy;
	}

	public String getBrunchApprove() {
		return brunchApprove;
	}

	public void setBrunchApprove(String brunchApprove) {
		this.brunchApprove = brunchApprove;
	}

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

	public ArrayList<IskaMutavDetailsItem> getIskaMutavDetailItemList() {
		return iskaMutavDetailItemList;
	}

	/**
	 * Takes the caller's list itself, so later changes to that list are visible through the
	 * getter.
	 */
	public void setIskaMutavDetailItemList(
			ArrayList<IskaMutavDetailsItem> iskaMutavDetailItemList) {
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
	 * Parameter name iBAN differs from the field IBAN only in case, which is what lets the bare
	 * assignment target the field.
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

	public String getMisparTashlom() {
		return misparTashlom;
	}

	public void setMisparTashlom(String misparTashlom) {
		this.misparTashlom = misparTashlom;
	}

	@Override
	public ArrayList<IskaLineItem> getIskaLineItemList() {
		return iskaLineItemList;
	}

	@Override
	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList) {
		this.iskaLineItemList = iskaLineItemList;
	}

	public String getTextHeader() {
		return textHeader;
	}

	public void setTextHeader(String textHeader) {
		this.textHeader = textHeader;
	}

	public String getCommentsHeader() {
		return commentsHeader;
	}

	public void setCommentsHeader(String commentsHeader) {
		this.commentsHeader = commentsHeader;
	}

	public String getCommentsFooter() {
		return commentsFooter;
	}

	public void setCommentsFooter(String commentsFooter) {
		this.commentsFooter = commentsFooter;
	}

	public String getGeneralTermsUrl() {
		return generalTermsUrl;
	}

	public void setGeneralTermsUrl(String generalTermsUrl) {
		this.generalTermsUrl = generalTermsUrl;
	}

	public String getConfirmTransferUrl() {
		return confirmTransferUrl;
	}

	public void setConfirmTransferUrl(String confirmTransferUrl) {
		this.confirmTransferUrl = confirmTransferUrl;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

}
