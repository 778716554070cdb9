/*
 * A data holder on top of TransactionSummary, implementing ConnectorDataType, that carries the
 * criteria and results of an iska listing. The criteria are date ranges, an action type, display
 * flags and a last-days count and mode. The results are lists of IskaDetailsItem, AccountTypeItem
 * and ActionDataItem. Every value is a String or a list stored by reference with no checks, and
 * the two subclasses in this package build on it.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;
import java.util.List;

public class PirutIskaotSummary extends TransactionSummary implements ConnectorDataType {

	
	private String selectedNameMutav;
	private String fromDate;
	private String toDate;
	private String actionType;
	private String showTable;
	/**
	 * The all-caps name yields the accessor names getSTATUSTAB and setSTATUSTAB, which callers
	 * depend on.
	 */
	private String STATUSTAB;
	private String fromLimitDate;
	private String toLimitDate;
	private String showTableAD;
	private String iskaSachachInd;
	/**
	 * Declared as ArrayList rather than List, so callers must pass an ArrayList; a List such as
	 * one from List.of will not compile here.
	 */
	private ArrayList<IskaDetailsItem> iskaDetailsItemList;
	private ArrayList<AccountTypeItem> accountTypeItemList;
	private String numOfLastDays;
	private String modeOfLastDays;
	/**
	 * Unlike the two lists above this one is typed as List, so any List implementation is
	 * accepted.
	 */
	private List<ActionDataItem> mutavim;

	public String getSelectedNameMutav() {
		return selectedNameMutav;
	}

	public void setSelectedNameMutav(String selectedNameMutav) {
		this.selectedNameMutav = selectedNameMutav;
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

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getShowTable() {
		return showTable;
	}

	public void setShowTable(String showTable) {
		this.showTable = showTable;
	}

	public String getSTATUSTAB() {
		return STATUSTAB;
	}

	/**
	 * The assignment needs no "this." only because the parameter differs in case; renaming the
	 * parameter to STATUSTAB would turn this into a self-assignment that leaves the field
	 * unchanged.
	 */
	public void setSTATUSTAB(String sTATUSTAB) {
		STATUSTAB = sTATUSTAB;
	}

	public String getFromLimitDate() {
		return fromLimitDate;
	}

	public void setFromLimitDate(String fromLimitDate) {
		this.fromLimitDate = fromLimitDate;
	}

	public String getToLimitDate() {
		return toLimitDate;
	}

	public void setToLimitDate(String toLimitDate) {
		this.toLimitDate = toLimitDate;
	}

	public String getShowTableAD() {
		return showTableAD;
	}

	public void setShowTableAD(String showTableAD) {
		this.showTableAD = showTableAD;
	}

	/**
	 * Returns the stored list itself, which is null if never set; edits made by callers change
	 * this object's state.
	 */
	public ArrayList<IskaDetailsItem> getIskaDetailsItemList() {
		return iskaDetailsItemList;
	}

	public void setIskaDetailsItemList(ArrayList<IskaDetailsItem> iskaDetailsItemList) {
		this.iskaDetailsItemList = iskaDetailsItemList;
	}

	public ArrayList<AccountTypeItem> getAccountTypeItemList() {
		return accountTypeItemList;
	}

	public void setAccountTypeItemList(
			ArrayList<AccountTypeItem> accountTypeItemList) {
		this.accountTypeItemList = accountTypeItemList;
	}

	public String getIskaSachachInd() {
		return iskaSachachInd;
	}

	public void setIskaSachachInd(String iskaSachachInd) {
		this.iskaSachachInd = iskaSachachInd;
	}

	public String getNumOfLastDays() {
		return numOfLastDays;
	}

	public void setNumOfLastDays(String numOfLastDays) {
		this.numOfLastDays = numOfLastDays;
	}

	public String getModeOfLastDays() {
		return modeOfLastDays;
	}

	public void setModeOfLastDays(String modeOfLastDays) {
		this.modeOfLastDays = modeOfLastDays;
	}

	public List<ActionDataItem> getMutavim() {
		return mutavim;
	}

	public void setMutavim(List<ActionDataItem> mutavim) {
		this.mutavim = mutavim;
	}
 
}
