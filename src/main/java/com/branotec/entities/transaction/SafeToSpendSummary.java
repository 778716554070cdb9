/*
 * Carries a summary as strings on top of TransactionSummary, plus two collections: free-text
 * comments and the SafeToSpendDetail rows behind the summary. Every accessor is a plain store or
 * return, so nothing computes one field from another. A raw value and its Formatted counterpart,
 * such as schumHotzaot and schumHotzaotFormatted, must be set separately and can disagree. Fields
 * left unset read as null.
 */
package com.branotec.entities.transaction;

import java.util.Collection;

public class SafeToSpendSummary extends TransactionSummary {
	private String taarich8Hatchala;
	private	String taarich8Siyum;
	private	String schumHachnasot;
	private	String schumHotzaot;
	private	String yitraAdkanit;
	private	String yitAcsvtMsarSofCdsh;
	private	String scmOtzEfsrAdMsgr;
	private	String showSchum;
	private	String schum;
	/**
	 * Stored by reference: setSafeToSpendComments keeps the caller's collection and the getter
	 * hands back that same object, so changes made through either side show up in this summary.
	 */
	private Collection<String> safeToSpendComments;
	/**
	 * Each element is a SafeToSpendDetail, which itself extends TransactionSummary; like the
	 * comments, this collection is kept by reference and is null when never set.
	 */
	private Collection<SafeToSpendDetail> safeToSpendDetailList;

	/**
	 * taarich8Nechonut and monthHatchalaHeb are independent strings; nothing here keeps them
	 * consistent with taarich8Hatchala.
	 */
	private	String taarich8Nechonut;
	private String monthHatchalaHeb;

	/**
	 * The Formatted fields sit beside their raw counterparts but are not derived from them here,
	 * so whatever fills the summary must set both.
	 */
	private	String schumHotzaotFormatted;
	private	String sachMisgarotOsh;
	private String schumFormatted;
	private String schumHachnasotFormatted;

	public String getSchumHachnasotFormatted() {
		return schumHachnasotFormatted;
	}

	public void setSchumHachnasotFormatted(String schumHachnasotFormatted) {
		this.schumHachnasotFormatted = schumHachnasotFormatted;
	}

	public String getSchumHotzaotFormatted() {
		return schumHotzaotFormatted;
	}

	public void setSchumHotzaotFormatted(String aSchumHotzaotFormatted) {
		this.schumHotzaotFormatted = aSchumHotzaotFormatted;
	}

	public String getSchumFormatted() {
		return schumFormatted;
	}

	public void setSchumFormatted(String aSchumFormatted) {
		this.schumFormatted = aSchumFormatted;
	}

	public String getSachMisgarotOsh() {
		return sachMisgarotOsh;
	}

	public void setSachMisgarotOsh(String sachMisgarotOsh) {
		this.sachMisgarotOsh = sachMisgarotOsh;
	}

	public String getTaarich8Hatchala() {
		return taarich8Hatchala;
	}

	public void setTaarich8Hatchala(String taarich8Hatchala) {
		this.taarich8Hatchala = taarich8Hatchala;
	}

	public String getTaarich8Siyum() {
		return taarich8Siyum;
	}

	public void setTaarich8Siyum(String taarich8Siyum) {
		this.taarich8Siyum = taarich8Siyum;
	}

	public String getSchumHachnasot() {
		return schumHachnasot;
	}

	public void setSchumHachnasot(String schumHachnasot) {
		this.schumHachnasot = schumHachnasot;
	}

	public String getSchumHotzaot() {
		return schumHotzaot;
	}

	public void setSchumHotzaot(String schumHotzaot) {
		this.schumHotzaot = schumHotzaot;
	}

	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getYitAcsvtMsarSofCdsh() {
		return yitAcsvtMsarSofCdsh;
	}

	public void setYitAcsvtMsarSofCdsh(String yitAcsvtMsarSofCdsh) {
		this.yitAcsvtMsarSofCdsh = yitAcsvtMsarSofCdsh;
	}

	public String getScmOtzEfsrAdMsgr() {
		return scmOtzEfsrAdMsgr;
	}

	public void setScmOtzEfsrAdMsgr(String scmOtzEfsrAdMsgr) {
		this.scmOtzEfsrAdMsgr = scmOtzEfsrAdMsgr;
	}

	public String getShowSchum() {
		return showSchum;
	}

	public void setShowSchum(String showSchum) {
		this.showSchum = showSchum;
	}

	public String getSchum() {
		return schum;
	}

	public void setSchum(String schum) {
		this.schum = schum;
	}

	public Collection<String> getSafeToSpendComments() {
		return safeToSpendComments;
	}

	public void setSafeToSpendComments(Collection<String> safeToSpendComments) {
		this.safeToSpendComments = safeToSpendComments;
	}

	/**
	 * Returns the same collection object that was passed to the setter, or null if none was set.
	 */
	public Collection<SafeToSpendDetail> getSafeToSpendDetailList() {
		return safeToSpendDetailList;
	}

	public void setSafeToSpendDetailList(Collection<SafeToSpendDetail> safeToSpendDetailList) {
		this.safeToSpendDetailList = safeToSpendDetailList;
	}

	public String getTaarich8Nechonut() {
		return taarich8Nechonut;
	}

	public void setTaarich8Nechonut(String taarich8Nechonut) {
		this.taarich8Nechonut = taarich8Nechonut;
	}

	public String getMonthHatchalaHeb() {
		return monthHatchalaHeb;
	}

	public void setMonthHatchalaHeb(String monthHatchalaHeb) {
		this.monthHatchalaHeb = monthHatchalaHeb;
	}
}
