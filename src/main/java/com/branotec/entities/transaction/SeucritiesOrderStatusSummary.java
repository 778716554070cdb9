/*
 * Holds string counts and totals plus one list of SecurityOrderStatusItem, extending
 * TransactionSummary without overriding anything. Each accessor pair reads or writes a single
 * field directly, so no total is derived from the item list and no value is checked or defaulted;
 * unset fields stay null. The list reference is kept as given, so edits made through the returned
 * list change this object's contents.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SeucritiesOrderStatusSummary extends TransactionSummary {
	
	/**
	 * Counts are strings; a caller needing arithmetic must parse them and handle null or
	 * non-numeric text itself.
	 */
	private String numMaofHoraot;
	private String numIsraelHoraot;
	private String numKranotHoraot;
	private String maofWait;
	private String israelWait;
	private String kranotWait;
	/**
	 * Per-category amounts and their overall total are independent fields, so setting one never
	 * updates sumAmountBituzaAll.
	 */
	private String sumAmountBituzaMoaf;
	private String sumAmountBituzaIsrael;
	private String sumAmountBituzaKranot;
	private String sumAmountBituzaAll;
	private String sumHoraot;
	private String numZarHoraot;
	private String sumWaitHoraot;
	private String title;
	/**
	 * Only collection in this class; the getter returns the same ArrayList instance the setter
	 * received, or null if it was never set.
	 */
	private ArrayList<SecurityOrderStatusItem> securitiesOrderStatusItems ;
	
	public ArrayList<SecurityOrderStatusItem> getSecuritiesOrderStatusItems() {
		return securitiesOrderStatusItems;
	}
	/**
	 * Accepts null or an empty list without complaint.
	 */
	public void setSecuritiesOrderStatusItems(
			ArrayList<SecurityOrderStatusItem> securitiesOrderStatusItems) {
		this.securitiesOrderStatusItems = securitiesOrderStatusItems;
	}
	public String getSumWaitHoraot() {
		return sumWaitHoraot;
	}
	public void setSumWaitHoraot(String sumWaitHoraot) {
		this.sumWaitHoraot = sumWaitHoraot;
	}
	public String getNumKranotHoraot() {
		return numKranotHoraot;
	}
	public void setNumKranotHoraot(String numKranotHoraot) {
		this.numKranotHoraot = numKranotHoraot;
	}
	public String getSumAmountBituzaMoaf() {
		return sumAmountBituzaMoaf;
	}
	public void setSumAmountBituzaMoaf(String sumAmountBituzaMoaf) {
		this.sumAmountBituzaMoaf = sumAmountBituzaMoaf;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsraelWait() {
		return israelWait;
	}
	public void setIsraelWait(String israelWait) {
		this.israelWait = israelWait;
	}
	public String getSumAmountBituzaIsrael() {
		return sumAmountBituzaIsrael;
	}
	public void setSumAmountBituzaIsrael(String sumAmountBituzaIsrael) {
		this.sumAmountBituzaIsrael = sumAmountBituzaIsrael;
	}
	public String getSumAmountBituzaAll() {
		return sumAmountBituzaAll;
	}
	public void setSumAmountBituzaAll(String sumAmountBituzaAll) {
		this.sumAmountBituzaAll = sumAmountBituzaAll;
	}
	public String getNumMaofHoraot() {
		return numMaofHoraot;
	}
	public void setNumMaofHoraot(String numMaofHoraot) {
		this.numMaofHoraot = numMaofHoraot;
	}
	public String getKranotWait() {
		return kranotWait;
	}
	public void setKranotWait(String kranotWait) {
		this.kranotWait = kranotWait;
	}
	public String getSumAmountBituzaKranot() {
		return sumAmountBituzaKranot;
	}
	public void setSumAmountBituzaKranot(String sumAmountBituzaKranot) {
		this.sumAmountBituzaKranot = sumAmountBituzaKranot;
	}
	public String getSumHoraot() {
		return sumHoraot;
	}
	public void setSumHoraot(String sumHoraot) {
		this.sumHoraot = sumHoraot;
	}
	public String getNumIsraelHoraot() {
		return numIsraelHoraot;
	}
	public void setNumIsraelHoraot(String numIsraelHoraot) {
		this.numIsraelHoraot = numIsraelHoraot;
	}
	public String getNumZarHoraot() {
		return numZarHoraot;
	}
	public void setNumZarHoraot(String numZarHoraot) {
		this.numZarHoraot = numZarHoraot;
	}
	public String getMaofWait() {
		return maofWait;
	}
	public void setMaofWait(String maofWait) {
		this.maofWait = maofWait;
	}

	
	

}
