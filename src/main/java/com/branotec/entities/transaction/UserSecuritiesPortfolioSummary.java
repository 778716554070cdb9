/*
 * Extends TransactionSummary with portfolio figures and a list of SecurityItem entries. Every
 * accessor stores or returns its field unchanged. Counts, percentages and the emptyPortfolio value
 * are text, so callers parse them. The list is held by reference and is null until set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class UserSecuritiesPortfolioSummary extends TransactionSummary{
	
	/**
	 * The three paper counts are stored independently; nothing checks that they add up to the size
	 * of securitiesItems.
	 */
	private String upPaperCount;
	private String downPaperCount;
	private String noChangePaperCount;
	private String changesPerc;
	private String dailyChange;
	private String shoviTik;
	private String clarification1;
	private String clarification2;
	private String clarification3;
	
	/**
	 * A string rather than a boolean, and not derived from securitiesItems, so it can disagree
	 * with whether the list is actually empty.
	 */
	private String emptyPortfolio;
	private ArrayList<SecurityItem> securitiesItems;


	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<SecurityItem> getSecuritiesItems() {
		return securitiesItems;
	}




	public void setSecuritiesItems(ArrayList<SecurityItem> securitiesItems) {
		this.securitiesItems = securitiesItems;
	}




	public String getUpPaperCount() {
		return upPaperCount;
	}

	public void setUpPaperCount(String upPaperCount) {
		this.upPaperCount = upPaperCount;
	}

	public String getDownPaperCount() {
		return downPaperCount;
	}

	public void setDownPaperCount(String downPaperCount) {
		this.downPaperCount = downPaperCount;
	}

	public String getNoChangePaperCount() {
		return noChangePaperCount;
	}

	public void setNoChangePaperCount(String noChangePaperCount) {
		this.noChangePaperCount = noChangePaperCount;
	}

	public String getChangesPerc() {
		return changesPerc;
	}

	public void setChangesPerc(String changesPerc) {
		this.changesPerc = changesPerc;
	}

	public String getDailyChange() {
		return dailyChange;
	}

	public void setDailyChange(String dailyChange) {
		this.dailyChange = dailyChange;
	}

	public String getShoviTik() {
		return shoviTik;
	}

	public void setShoviTik(String shoviTik) {
		this.shoviTik = shoviTik;
	}

	public String getClarification1() {
		return clarification1;
	}

	public void setClarification1(String clarification1) {
		this.clarification1 = clarification1;
	}

	public String getClarification2() {
		return clarification2;
	}

	public void setClarification2(String clarification2) {
		this.clarification2 = clarification2;
	}

	public String getClarification3() {
		return clarification3;
	}

	public void setClarification3(String clarification3) {
		this.clarification3 = clarification3;
	}

	public String getEmptyPortfolio() {
		return emptyPortfolio;
	}

	public void setEmptyPortfolio(String emptyPortfolio) {
		this.emptyPortfolio = emptyPortfolio;
	}
	
}
