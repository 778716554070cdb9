package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Reply with the cheques of an account in a date range.
 */
public class ChecksSummary extends TransactionSummary {

	private ArrayList<TnuaItem> tnuaList;
	private ArrayList<CheckItem> checkList;
	private String goNext;
	private String fromDate;
	private String toDate;
	private String originalFromDate;
	private String originalToDate;
	private String subtitle;
	private String fixedComments;

	public ArrayList<TnuaItem> getTnuaList() {
		return tnuaList;
	}

	public void setTnuaList(ArrayList<TnuaItem> tnuaList) {
		this.tnuaList = tnuaList;
	}

	public ArrayList<CheckItem> getCheckList() {
		return checkList;
	}

	public void setCheckList(ArrayList<CheckItem> checkList) {
		this.checkList = checkList;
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

	public String getFixedComments() {
		return fixedComments;
	}

	public void setFixedComments(String fixedComments) {
		this.fixedComments = fixedComments;
	}
}
