/*
 * Top class of a four-level chain whose subclasses are InstantCreditMovilutCalc,
 * InstantCreditMovilutConfirm and InstantCreditMovilutEnd, each adding its own string fields. It
 * extends TransactionSummary with a header, a list of SelectBean targets, and minimum and maximum
 * values for schumHalvaaMevukash, tkufatHalvaaMevukash and taarich8TashlumRishon. Every accessor
 * reads or writes one field directly, with no validation, copying or formatting, so each field
 * stays null until its setter is called.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.SelectBean;

import java.util.List;

public class InstantCreditMovilutStart extends TransactionSummary{

    //Start
	private String header;
	/**
	 * The setter keeps the very list passed in, and the getter hands back that same reference, so
	 * later changes to the list through any holder are visible here. Null is stored as given.
	 */
	private List<SelectBean> targets;
	private String firstPayment;
	private String teurMatratHalvaa;
	private String melelKoteretMasach;
	/**
	 * The Formatted bounds are separate strings from schumHalvaaMevukash_maxValue and _minValue
	 * below. Nothing keeps them in step, so a change to a bound must set both forms.
	 */
	private String schumHalvaaMevukash_maxValueFormatted;
	private String schumHalvaaMevukash_minValueFormatted;
	/**
	 * The bounds are kept as text, so comparing a requested value against them needs parsing
	 * first. No check here ensures the minimum is not above the maximum.
	 */
	private String schumHalvaaMevukash_maxValue;
	private String schumHalvaaMevukash_minValue;
	private String achuzMirvachRibit;
	private String tkufatHalvaaMevukash_maxValue;
	private String tkufatHalvaaMevukash_minValue;
	/**
	 * The same rule holds for taarich8TashlumRishon: its _minValue and _maxValue are stored as
	 * given, and setting taarich8TashlumRishon does not check that it falls between them.
	 */
	private String taarich8TashlumRishon_minValue;
	private String taarich8TashlumRishon_maxValue;
	private String taarich8TashlumRishon;

	/**
	 * Leaves every field null, including targets, so callers that read getTargets before
	 * setTargets must handle null.
	 */
	public InstantCreditMovilutStart(){
	}
	
	public String getSchumHalvaaMevukash_maxValue() {
		return schumHalvaaMevukash_maxValue;
	}

	public void setSchumHalvaaMevukash_maxValue(String schumHalvaaMevukash_maxValue) {
		this.schumHalvaaMevukash_maxValue = schumHalvaaMevukash_maxValue;
	}

	public String getSchumHalvaaMevukash_minValue() {
		return schumHalvaaMevukash_minValue;
	}

	public void setSchumHalvaaMevukash_minValue(String schumHalvaaMevukash_minValue) {
		this.schumHalvaaMevukash_minValue = schumHalvaaMevukash_minValue;
	}
	
	public String getAchuzMirvachRibit() {
		return achuzMirvachRibit;
	}

	public void setAchuzMirvachRibit(String achuzMirvachRibit) {
		this.achuzMirvachRibit = achuzMirvachRibit;
	}

	public String getTkufatHalvaaMevukash_maxValue() {
		return tkufatHalvaaMevukash_maxValue;
	}

	public void setTkufatHalvaaMevukash_maxValue(String tkufatHalvaaMevukash_maxValue) {
		this.tkufatHalvaaMevukash_maxValue = tkufatHalvaaMevukash_maxValue;
	}

	public String getTkufatHalvaaMevukash_minValue() {
		return tkufatHalvaaMevukash_minValue;
	}

	public void setTkufatHalvaaMevukash_minValue(
			String tkufatHalvaaMevukash_minValue) {
		this.tkufatHalvaaMevukash_minValue = tkufatHalvaaMevukash_minValue;
	}

	public String getTaarich8TashlumRishon_minValue() {
		return taarich8TashlumRishon_minValue;
	}

	public void setTaarich8TashlumRishon_minValue(
			String taarich8TashlumRishon_minValue) {
		this.taarich8TashlumRishon_minValue = taarich8TashlumRishon_minValue;
	}

	public String getTaarich8TashlumRishon_maxValue() {
		return taarich8TashlumRishon_maxValue;
	}

	public void setTaarich8TashlumRishon_maxValue(
			String taarich8TashlumRishon_maxValue) {
		this.taarich8TashlumRishon_maxValue = taarich8TashlumRishon_maxValue;
	}

	public String getTaarich8TashlumRishon() {
		return taarich8TashlumRishon;
	}

	public void setTaarich8TashlumRishon(String taarich8TashlumRishon) {
		this.taarich8TashlumRishon = taarich8TashlumRishon;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFirstPayment() {
		return firstPayment;
	}

	public void setFirstPayment(String firstPayment) {
		this.firstPayment = firstPayment;
	}

	public String getTeurMatratHalvaa() {
		return teurMatratHalvaa;
	}

	public void setTeurMatratHalvaa(String teurMatratHalvaa) {
		this.teurMatratHalvaa = teurMatratHalvaa;
	}

	public String getMelelKoteretMasach() {
		return melelKoteretMasach;
	}

	public void setMelelKoteretMasach(String melelKoteretMasach) {
		this.melelKoteretMasach = melelKoteretMasach;
	}

	public String getSchumHalvaaMevukash_maxValueFormatted() {
		return schumHalvaaMevukash_maxValueFormatted;
	}

	public void setSchumHalvaaMevukash_maxValueFormatted(
			String schumHalvaaMevukash_maxValueFormatted) {
		this.schumHalvaaMevukash_maxValueFormatted = schumHalvaaMevukash_maxValueFormatted;
	}

	public String getSchumHalvaaMevukash_minValueFormatted() {
		return schumHalvaaMevukash_minValueFormatted;
	}

	public void setSchumHalvaaMevukash_minValueFormatted(
			String schumHalvaaMevukash_minValueFormatted) {
		this.schumHalvaaMevukash_minValueFormatted = schumHalvaaMevukash_minValueFormatted;
	}

	public List<SelectBean> getTargets() {
		return targets;
	}

	public void setTargets(List<SelectBean> targets) {
		this.targets = targets;
	}
	
	
}
