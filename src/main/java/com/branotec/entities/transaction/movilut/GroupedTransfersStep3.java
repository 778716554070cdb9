/*
 * Holds the state of one step of a grouped-transfer flow as a TransactionSummary subclass with no
 * logic of its own: four item lists and a set of String values, each read and written through a
 * plain getter and setter pair. Counts, totals and dates are all kept as Strings, so any parsing
 * or number formatting happens in whichever code fills or reads the object. No field is linked to
 * another, so a caller that changes a raw total must also set its formatted twin. Every field is
 * null until its setter is called.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import com.branotec.entities.transaction.TransactionSummary;

public class GroupedTransfersStep3 extends TransactionSummary {

	/**
	 * List setters keep the caller's list reference rather than a copy, so later changes to that
	 * list show up here as well. A list that is never set stays null, not empty.
	 */
	private List<Comment> commentsList;
	private List<Bank> banksList;
	private List<MutavMikbatz> mutavimList;
	private List<PratimHaavaraItem> pratimHaavaraList;
	private String mizgeret;
	private String step;
	/**
	 * numRecords, numRecordsRTGS and totalNumRecords are stored exactly as given, and nothing here
	 * checks that the total matches the other two counts.
	 */
	private String numRecords;
	/**
	 * The plain and RTGS totals and their formatted forms below are four independent fields.
	 * Setting totalGroupedTransfers does not update formattedTotalGroupedTransfers, and the
	 * reverse is also true.
	 */
	private String totalGroupedTransfers;
	private String totalGroupedTransfersRTGS;
	private String formattedTotalGroupedTransfers;
	private String formattedTotalGroupedTransfersRTGS;
	private String totalNumRecords;
	/**
	 * totalSchum and schumTotal are separate fields with separate accessors, so getTotalSchum
	 * never returns a value that was stored through setSchumTotal.
	 */
	private String totalSchum;
	private String schumTotal;
	/**
	 * Like the other formatted fields, formattedSchumTotal is filled only by its own setter and is
	 * never derived from schumTotal.
	 */
	private String formattedSchumTotal;
	/**
	 * Dates are opaque Strings here, and no format or order is checked, so fromLimitDate may be
	 * later than toLimitDate without any error.
	 */
	private String fromLimitDate;
	private String fromDateCalander;
	private String toLimitDate;
	private String numRecordsRTGS;
	private String itra;
	private String balance;
	private String signInd;
	private String chooseInputDataShekel;
	private String dateOption;
	
	public List<Comment> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<Comment> commentsList) {
		this.commentsList = commentsList;
	}

	public List<Bank> getBanksList() {
		return banksList;
	}

	public void setBanksList(List<Bank> banksList) {
		this.banksList = banksList;
	}

	public List<MutavMikbatz> getMutavimList() {
		return mutavimList;
	}

	public void setMutavimList(List<MutavMikbatz> mutavimList) {
		this.mutavimList = mutavimList;
	}

	public List<PratimHaavaraItem> getPratimHaavaraList() {
		return pratimHaavaraList;
	}

	public void setPratimHaavaraList(List<PratimHaavaraItem> pratimHaavaraList) {
		this.pratimHaavaraList = pratimHaavaraList;
	}

	public String getMizgeret() {
		return mizgeret;
	}

	public void setMizgeret(String mizgeret) {
		this.mizgeret = mizgeret;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(String numRecords) {
		this.numRecords = numRecords;
	}

	public String getTotalGroupedTransfers() {
		return totalGroupedTransfers;
	}

	public void setTotalGroupedTransfers(String totalGroupedTransfers) {
		this.totalGroupedTransfers = totalGroupedTransfers;
	}

	public String getTotalGroupedTransfersRTGS() {
		return totalGroupedTransfersRTGS;
	}

	public void setTotalGroupedTransfersRTGS(String totalGroupedTransfersRTGS) {
		this.totalGroupedTransfersRTGS = totalGroupedTransfersRTGS;
	}

	public String getFormattedTotalGroupedTransfers() {
		return formattedTotalGroupedTransfers;
	}

	public void setFormattedTotalGroupedTransfers(
			String formattedTotalGroupedTransfers) {
		this.formattedTotalGroupedTransfers = formattedTotalGroupedTransfers;
	}

	public String getFormattedTotalGroupedTransfersRTGS() {
		return formattedTotalGroupedTransfersRTGS;
	}

	public void setFormattedTotalGroupedTransfersRTGS(
			String formattedTotalGroupedTransfersRTGS) {
		this.formattedTotalGroupedTransfersRTGS = formattedTotalGroupedTransfersRTGS;
	}

	public String getTotalNumRecords() {
		return totalNumRecords;
	}

	public void setTotalNumRecords(String totalNumRecords) {
		this.totalNumRecords = totalNumRecords;
	}

	public String getTotalSchum() {
		return totalSchum;
	}

	public void setTotalSchum(String totalSchum) {
		this.totalSchum = totalSchum;
	}

	public String getFromLimitDate() {
		return fromLimitDate;
	}

	public void setFromLimitDate(String fromLimitDate) {
		this.fromLimitDate = fromLimitDate;
	}

	public String getFromDateCalander() {
		return fromDateCalander;
	}

	public void setFromDateCalander(String fromDateCalander) {
		this.fromDateCalander = fromDateCalander;
	}

	public String getToLimitDate() {
		return toLimitDate;
	}

	public void setToLimitDate(String toLimitDate) {
		this.toLimitDate = toLimitDate;
	}

	public String getNumRecordsRTGS() {
		return numRecordsRTGS;
	}

	public void setNumRecordsRTGS(String numRecordsRTGS) {
		this.numRecordsRTGS = numRecordsRTGS;
	}

	public String getItra() {
		return itra;
	}

	public void setItra(String itra) {
		this.itra = itra;
	}

	public String getSchumTotal() {
		return schumTotal;
	}

	public void setSchumTotal(String schumTotal) {
		this.schumTotal = schumTotal;
	}

	public String getFormattedSchumTotal() {
		return formattedSchumTotal;
	}

	public void setFormattedSchumTotal(String formattedSchumTotal) {
		this.formattedSchumTotal = formattedSchumTotal;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getSignInd() {
		return signInd;
	}

	public void setSignInd(String signInd) {
		this.signInd = signInd;
	}

	public String getChooseInputDataShekel() {
		return chooseInputDataShekel;
	}

	public void setChooseInputDataShekel(String chooseInputDataShekel) {
		this.chooseInputDataShekel = chooseInputDataShekel;
	}

	public String getDateOption() {
		return dateOption;
	}

	public void setDateOption(String dateOption) {
		this.dateOption = dateOption;
	}
	
}
