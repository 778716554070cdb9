/*
 * Carries the request and paging settings plus a list of IskaDetailsItem rows for a deal-status
 * view, as a plain mutable bean on top of TransactionSummary. Every field except the list is a
 * String, so flags, dates and day counts are kept as text with no parsing or checks. Each setter
 * stores what it is given, null included.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

public class DealStatusSummary extends TransactionSummary implements ConnectorDataType{

	private String actionType;

	private String showTable;

	private String STATUSTAB;

	private String fromLimitDate;

	private String toLimitDate;

	private String showTableAD;

	/**
	 * Starts null and no list is created here, so callers must set one before iterating what
	 * getIskaDetailsItemList returns.
	 */
	private ArrayList<IskaDetailsItem> iskaDetailsItemList;

	private String numOfLastDays;

	private String modeOfLastDays;

	private String showPrevResults;

	private String showNextResults;

	private String pageRequired;


	public String getActionType() {
		return actionType;
	}

	public void setActionType(String aActionType) {
		actionType = aActionType;
	}

	public String getShowTable() {
		return showTable;
	}

	public void setShowTable(String aShowTable) {
		showTable = aShowTable;
	}

	public String getSTATUSTAB() {
		return STATUSTAB;
	}

	public void setSTATUSTAB(String aSTATUSTAB) {
		STATUSTAB = aSTATUSTAB;
	}

	public String getFromLimitDate() {
		return fromLimitDate;
	}

	public void setFromLimitDate(String aFromLimitDate) {
		fromLimitDate = aFromLimitDate;
	}

	public String getToLimitDate() {
		return toLimitDate;
	}

	public void setToLimitDate(String aToLimitDate) {
		toLimitDate = aToLimitDate;
	}

	public String getShowTableAD() {
		return showTableAD;
	}

	public void setShowTableAD(String aShowTableAD) {
		showTableAD = aShowTableAD;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this summary's
	 * contents.
	 */
	public ArrayList<IskaDetailsItem> getIskaDetailsItemList() {
		return iskaDetailsItemList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show through the getter.
	 */
	public void setIskaDetailsItemList(ArrayList<IskaDetailsItem> aIskaDetailsItemList) {
		iskaDetailsItemList = aIskaDetailsItemList;
	}

	public String getNumOfLastDays() {
		return numOfLastDays;
	}

	public void setNumOfLastDays(String aNumOfLastDays) {
		numOfLastDays = aNumOfLastDays;
	}

	public String getModeOfLastDays() {
		return modeOfLastDays;
	}

	public void setModeOfLastDays(String aModeOfLastDays) {
		modeOfLastDays = aModeOfLastDays;
	}

	public String getShowPrevResults() {
		return showPrevResults;
	}

	public void setShowPrevResults(String aShowPrevResults) {
		showPrevResults = aShowPrevResults;
	}

	public String getShowNextResults() {
		return showNextResults;
	}

	public void setShowNextResults(String aShowNextResults) {
		showNextResults = aShowNextResults;
	}

	public String getPageRequired() {
		return pageRequired;
	}

	public void setPageRequired(String aPageRequired) {
		pageRequired = aPageRequired;
	}


}
