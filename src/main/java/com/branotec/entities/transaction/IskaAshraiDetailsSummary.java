/*
 * Holds a set of display texts and a list of IskaSectionItem as a TransactionSummary subtype. Each
 * String field is stored and returned unchanged with no parsing, and all of them read null until
 * set. The class declares no placeholder accessors, so getPlaceHolder and setPlaceHolder are the
 * ones it inherits from TransactionSummary.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IskaAshraiDetailsSummary extends TransactionSummary{

	private String shemPeula;
	private String accPeula;
	private String datePeula;
	private String headerText;
	private String warningFinalRequestText;
	/**
	 * legalAgreementPreText and legalAgreement are separate fields and nothing here joins them, so
	 * any combined text is assembled by the caller.
	 */
	private String legalAgreementPreText;
	private String teurBakasha;
	
	/**
	 * Held by reference: setIskaSectionItems keeps the caller's list and getIskaSectionItems
	 * returns that same list, so later edits by either side are shared. It is null until set.
	 */
	private ArrayList<IskaSectionItem> iskaSectionItems;
	private String legalAgreement;
	private String fyi;
	private String hotemNote;
	/**
	 * tamtzitBakashaText and tamtzitBakashaDetails are stored independently, and neither is
	 * derived from the other.
	 */
	private String tamtzitBakashaText;
	private String tamtzitBakashaDetails;
	
	
	public String getLegalAgreementPreText() {
		return legalAgreementPreText;
	}

	public void setLegalAgreementPreText(String legalAgreementPreText) {
		this.legalAgreementPreText = legalAgreementPreText;
	}

	public String getWarningFinalRequestText() {
		return warningFinalRequestText;
	}

	public void setWarningFinalRequestText(String warningFinalRequestText) {
		this.warningFinalRequestText = warningFinalRequestText;
	}

	public String getTeurBakasha() {
		return teurBakasha;
	}

	public void setTeurBakasha(String teurBakasha) {
		this.teurBakasha = teurBakasha;
	}

	public String getTamtzitBakashaText() {
		return tamtzitBakashaText;
	}

	public void setTamtzitBakashaText(String tamtzitBakashaText) {
		this.tamtzitBakashaText = tamtzitBakashaText;
	}

	public String getTamtzitBakashaDetails() {
		return tamtzitBakashaDetails;
	}

	public void setTamtzitBakashaDetails(String tamtzitBakashaDetails) {
		this.tamtzitBakashaDetails = tamtzitBakashaDetails;
	}

	public ArrayList<IskaSectionItem> getIskaSectionItems() {
		return iskaSectionItems;
	}

	public void setIskaSectionItems(ArrayList<IskaSectionItem> iskaSectionItems) {
		this.iskaSectionItems = iskaSectionItems;
	}

	public String getLegalAgreement() {
		return legalAgreement;
	}

	public void setLegalAgreement(String legalAgreement) {
		this.legalAgreement = legalAgreement;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getShemPeula() {
		return shemPeula;
	}

	public void setShemPeula(String shemPeula) {
		this.shemPeula = shemPeula;
	}

	public String getAccPeula() {
		return accPeula;
	}

	public void setAccPeula(String accPeula) {
		this.accPeula = accPeula;
	}

	public String getDatePeula() {
		return datePeula;
	}

	public void setDatePeula(String datePeula) {
		this.datePeula = datePeula;
	}

	public String getFyi() {
		return fyi;
	}

	public void setFyi(String fyi) {
		this.fyi = fyi;
	}

	public String getHotemNote() {
		return hotemNote;
	}

	public void setHotemNote(String hotemNote) {
		this.hotemNote = hotemNote;
	}
}
