/*
 * Holds the strings and the MaChadashItem list that make up one result set, on top of what
 * TransactionSummary carries. Every value is a String or a list reference supplied by the caller,
 * and nothing here is parsed, checked or derived. The item list starts null, so setMaChadashItems
 * must run before addMaChadashItems can append more items to it.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class MaChadashSummary extends TransactionSummary {
	
	private String	hasCreditCard;
	private String fixedComments;
	/**
	 * Starts null. The getter returns this same list object, not a copy, so changes made through
	 * it alter this summary.
	 */
	private ArrayList<MaChadashItem> maChadashItems;

	private String goNext;
	/**
	 * Dates stay as caller-supplied strings. Nothing here compares fromDate with toDate, or either
	 * of them with the original pair below.
	 */
	private String fromDate;
	private String toDate;
	private String originalFromDate;
	private String originalToDate;
	private String subtitle;
	private String textBetweenTodatAndPriorShort;
	private String textBetweenTodatAndPrior;


	public String getHasCreditCard() {
		return hasCreditCard;
	}

	public void setHasCreditCard(String hasCreditCard) {
		this.hasCreditCard = hasCreditCard;
	}

	public String getFixedComments() {
		return fixedComments;
	}

	public void setFixedComments(String fixedComments) {
		this.fixedComments = fixedComments;
	}

	public ArrayList<MaChadashItem> getMaChadashItems() {
		return maChadashItems;
	}

	public void setMaChadashItems(ArrayList<MaChadashItem> maChadashItems) {
		this.maChadashItems = maChadashItems;
	}
	
	/**
	 * Appends to the list already held instead of replacing it. With no earlier setMaChadashItems
	 * call the field is null and addAll throws NullPointerException, and a null argument throws as
	 * well.
	 */
	public void addMaChadashItems(ArrayList<MaChadashItem> maChadashItems) {
		this.maChadashItems.addAll(maChadashItems);
	}

	public String getGoNext() {
		return goNext;
	}

	public void setGoNext(String goNext) {
		this.goNext = goNext;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getOriginalFromDate() {
		return originalFromDate;
	}

	public void setOriginalFromDate(String originalFromDate) {
		this.originalFromDate = originalFromDate;
	}

	public String getOriginalToDate() {
		return originalToDate;
	}

	public void setOriginalToDate(String originalToDate) {
		this.originalToDate = originalToDate;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTextBetweenTodatAndPriorShort() {
		return textBetweenTodatAndPriorShort;
	}

	public void setTextBetweenTodatAndPriorShort(String textBetweenTodatAndPriorShort) {
		this.textBetweenTodatAndPriorShort = textBetweenTodatAndPriorShort;
	}

	public String getTextBetweenTodatAndPrior() {
		return textBetweenTodatAndPrior;
	}

	public void setTextBetweenTodatAndPrior(String textBetweenTodatAndPrior) {
		this.textBetweenTodatAndPrior = textBetweenTodatAndPrior;
	}
}
