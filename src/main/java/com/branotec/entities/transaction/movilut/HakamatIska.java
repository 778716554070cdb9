/*
 * Carries String identifiers, an error message and a list of reminder texts for one
 * TransactionSummary subtype. The accessors set and return these values directly, with no checks.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import com.branotec.entities.transaction.TransactionSummary;

public class HakamatIska extends TransactionSummary {

	private String misparIskatBasis;
	private String misparIskaMekorit;
	private String mafteachRashiKartis;
	private String errMsg;
	private List<String> reminders ;
	
	/**
	 * Sets only mafteachRashiKartis. Every other field, including reminders, stays null until its
	 * setter is called.
	 */
	public HakamatIska(String mafteach)
	{
		mafteachRashiKartis = mafteach;
	}
	
	/**
	 * Leaves every field null, so a caller using this constructor must set mafteachRashiKartis
	 * itself.
	 */
	public HakamatIska() { }

	public String getMafteachRashiKartis() {
		return mafteachRashiKartis;
	}

	public void setMafteachRashiKartis(String mafteachRashiKartis) {
		this.mafteachRashiKartis = mafteachRashiKartis;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public List<String> getReminders() {
		return reminders;
	}

	public void setReminders(List<String> reminders) {
		this.reminders = reminders;
	}

	public String getMisparIskaMekorit() {
		return misparIskaMekorit;
	}

	public void setMisparIskaMekorit(String misparIskaMekorit) {
		this.misparIskaMekorit = misparIskaMekorit;
	}

	public String getMisparIskatBasis() {
		return misparIskatBasis;
	}

	public void setMisparIskatBasis(String misparIskatBasis) {
		this.misparIskatBasis = misparIskatBasis;
	}
}
