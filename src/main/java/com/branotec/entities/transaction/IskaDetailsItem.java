/*
 * Holds one row of iska data as a ConnectorDataType, nearly all of it as Strings that are stored
 * and returned unchanged. Many values come in more than one form, such as sugIska, sugIskaCode,
 * sugIskaText and topSugIska, or status and statusCode. The class keeps no link between these
 * forms, so a caller who updates one must set the others itself. The placeholder methods that
 * ConnectorDataType requires are stubs that hold nothing.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class IskaDetailsItem implements ConnectorDataType {
	private String sugIskaText;
	private String date;
	private String sugIska;
	private String mutavCheshbon;
	private String hazmana;
	private String fileAccount;
	private String misparIska;
	private String cheshbonLeChiuv;
	/**
	 * matbea, schum and schumVeMatbea are three separate fields. schumVeMatbea is not built from
	 * the other two, so changing schum or matbea leaves it as it was.
	 */
	private String matbea;
	private String snifLeChiuv;
	private String status;
	private String schumVeMatbea;
	private String bankLechiuv;
	private String shemMutav;
	/**
	 * insertDate and date are separate strings with no link between them and no check on their
	 * order.
	 */
	private String insertDate;
	private String accountType;
	private String sugIskaCode;
	private String statusCode;
	private String mutavBank;
	/**
	 * Held as a String rather than a boolean. The class does not interpret it, so any true or
	 * false reading of it is done by callers.
	 */
	private String showDrillDownForIska;
	/**
	 * Stored apart from misparIska and not derived from it.
	 */
	private String misparIskaDisplay;
	/**
	 * index is a String and not a number, so any numeric use needs parsing by the caller.
	 */
	private String index;
	private String dealID;
	/**
	 * A Boolean wrapper, so it is null until setIsSachach is called, and unboxing that null into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isSachach;
	private String taarichPkiaatBakasha;
	private String tkufatBeCdsh;
	private String topSugIska;
	private String teurIska;
	
	private String schum;
	
	/**
	 * A primitive int, so it reads 0 until set, and nothing in this class changes it except
	 * setmDupEmpty.
	 */
	private int mDupEmpty;
	
	public String getSchum() {
		return schum;
	}

	public void setSchum(String schum) {
		this.schum = schum;
	}

	public String getMatbea() {
		return matbea;
	}

	public void setMatbea(String matbea) {
		this.matbea = matbea;
	}

	public int getmDupEmpty() {
		return mDupEmpty;
	}

	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}

	public String getSnifLeChiuv() {
		return snifLeChiuv;
	}

	public void setSnifLeChiuv(String snifLeChiuv) {
		this.snifLeChiuv = snifLeChiuv;
	}

	public String getShemMutav() {
		return shemMutav;
	}

	public void setShemMutav(String shemMutav) {
		this.shemMutav = shemMutav;
	}

	public String getSugIska() {
		return sugIska;
	}

	public void setSugIska(String sugIska) {
		this.sugIska = sugIska;
	}

	public String getCheshbonLeChiuv() {
		return cheshbonLeChiuv;
	}

	public void setCheshbonLeChiuv(String cheshbonLeChiuv) {
		this.cheshbonLeChiuv = cheshbonLeChiuv;
	}

	/**
	 * Always returns null, whatever setPlaceHolder was given, because the item keeps no
	 * placeholder field.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	/**
	 * Discards its argument, so a placeholder set through ConnectorDataType cannot be read back
	 * from this item.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {}

	public String getSchumVeMatbea() {
		return schumVeMatbea;
	}

	public void setSchumVeMatbea(String schumVeMatbea) {
		this.schumVeMatbea = schumVeMatbea;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBankLechiuv() {
		return bankLechiuv;
	}

	public void setBankLechiuv(String bankLechiuv) {
		this.bankLechiuv = bankLechiuv;
	}

	public String getFileAccount() {
		return fileAccount;
	}

	public void setFileAccount(String fileAccount) {
		this.fileAccount = fileAccount;
	}

	public String getMisparIska() {
		return misparIska;
	}

	public void setMisparIska(String misparIska) {
		this.misparIska = misparIska;
	}

	public String getMutavCheshbon() {
		return mutavCheshbon;
	}

	public void setMutavCheshbon(String mutavCheshbon) {
		this.mutavCheshbon = mutavCheshbon;
	}

	public String getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}

	public String getSugIskaCode() {
		return sugIskaCode;
	}

	public void setSugIskaCode(String sugIskaCode) {
		this.sugIskaCode = sugIskaCode;
	}

	public String getMutavBank() {
		return mutavBank;
	}

	public void setMutavBank(String mutavBank) {
		this.mutavBank = mutavBank;
	}

	public String getShowDrillDownForIska() {
		return showDrillDownForIska;
	}

	public void setShowDrillDownForIska(String showDrillDownForIska) {
		this.showDrillDownForIska = showDrillDownForIska;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getSugIskaText() {
		return sugIskaText;
	}

	public void setSugIskaText(String sugIskaText) {
		this.sugIskaText = sugIskaText;
	}

	public String getHazmana() {
		return hazmana;
	}

	public void setHazmana(String hazmana) {
		this.hazmana = hazmana;
	}

	public String getMisparIskaDisplay() {
		return misparIskaDisplay;
	}

	public void setMisparIskaDisplay(String misparIskaDisplay) {
		this.misparIskaDisplay = misparIskaDisplay;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getDealID() {
		return dealID;
	}

	/**
	 * The parameter is spelled dealId but is stored in dealID, which getDealID returns.
	 */
	public void setDealID(String dealId) {
		this.dealID = dealId;
	}

	public Boolean getIsSachach() {
		return isSachach;
	}

	public void setIsSachach(Boolean isSachach) {
		this.isSachach = isSachach;
	}

	public String getTaarichPkiaatBakasha() {
		return taarichPkiaatBakasha;
	}

	public void setTaarichPkiaatBakasha(String taarichPkiaatBakasha) {
		this.taarichPkiaatBakasha = taarichPkiaatBakasha;
	}

	public String getTkufatBeCdsh() {
		return tkufatBeCdsh;
	}

	public void setTkufatBeCdsh(String tkufatBeCdsh) {
		this.tkufatBeCdsh = tkufatBeCdsh;
	}

	public String getTopSugIska() {
		return topSugIska;
	}

	public void setTopSugIska(String topSugIska) {
		this.topSugIska = topSugIska;
	}

	public String getTeurIska() {
		return teurIska;
	}

	public void setTeurIska(String teurIska) {
		this.teurIska = teurIska;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
}
