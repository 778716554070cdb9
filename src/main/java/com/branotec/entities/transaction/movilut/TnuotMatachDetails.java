/*
 * Extends TransactionSummary with descriptive text fields, a count, a paging value and two lists
 * of rows, so one object carries both the summary fields and the rows. The registered list holds
 * TnuotMatachRegisteredTnuaDetails, which adds three fields to TnuotMatachTnuaDetails. The
 * conditional list uses the base row type.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class TnuotMatachDetails extends TransactionSummary{
	private String sugCheshbon;
	private String teurSugCheshbonMkzr;
	private String teurSugCheshbonAroch;
	private String shemMatbeaIvri;
	private String kodMatbeaSwiftX4;
	/**
	 * kamutTnuot and nextPage are free text; nothing here ties the count to the size of either
	 * list.
	 */
	private String kamutTnuot;
	private String nextPage;
	private List<TnuotMatachRegisteredTnuaDetails> registeredTnuotList;
	private List<TnuotMatachTnuaDetails> conditionalTnuotList;
	
	
	public String getSugCheshbon() {
		return sugCheshbon;
	}
	public void setSugCheshbon(String sugCheshbon) {
		this.sugCheshbon = sugCheshbon;
	}
	public String getTeurSugCheshbonMkzr() {
		return teurSugCheshbonMkzr;
	}
	public void setTeurSugCheshbonMkzr(String teurSugCheshbonMkzr) {
		this.teurSugCheshbonMkzr = teurSugCheshbonMkzr;
	}
	public String getTeurSugCheshbonAroch() {
		return teurSugCheshbonAroch;
	}
	public void setTeurSugCheshbonAroch(String teurSugCheshbonAroch) {
		this.teurSugCheshbonAroch = teurSugCheshbonAroch;
	}
	public String getShemMatbeaIvri() {
		return shemMatbeaIvri;
	}
	public void setShemMatbeaIvri(String shemMatbeaIvri) {
		this.shemMatbeaIvri = shemMatbeaIvri;
	}
	public String getKodMatbeaSwiftX4() {
		return kodMatbeaSwiftX4;
	}
	public void setKodMatbeaSwiftX4(String kodMatbeaSwiftX4) {
		this.kodMatbeaSwiftX4 = kodMatbeaSwiftX4;
	}
	public String getKamutTnuot() {
		return kamutTnuot;
	}
	public void setKamutTnuot(String kamutTnuot) {
		this.kamutTnuot = kamutTnuot;
	}
	public String getNextPage() {
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object; the conditional list getter below works the same way.
	 */
	public List<TnuotMatachRegisteredTnuaDetails> getRegisteredTnuotList() {
		return registeredTnuotList;
	}
	public void setRegisteredTnuotList(
			List<TnuotMatachRegisteredTnuaDetails> registeredTnuotList) {
		this.registeredTnuotList = registeredTnuotList;
	}
	public List<TnuotMatachTnuaDetails> getConditionalTnuotList() {
		return conditionalTnuotList;
	}
	public void setConditionalTnuotList(
			List<TnuotMatachTnuaDetails> conditionalTnuotList) {
		this.conditionalTnuotList = conditionalTnuotList;
	}
	
	
}
