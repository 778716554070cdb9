/*
 * Holds four Lists (Bank, MutavMikbatz, PratimHaavaraItem and Comment) and seventeen strings, each
 * behind a plain getter and setter with no further logic. GroupedTransfersRTGSResult declares
 * every one of these fields again with the same names and types. The two classes are not related
 * by inheritance, so code that fills both has to set each field on each object. Every field starts
 * null and is kept exactly as given.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

/**
 * This extends com.branotec.entities.transaction.TransactionSummary, unlike GroupedTransfersStep1,
 * which uses this package's TransactionSummary. Code that handles both steps through one base type
 * has to account for that difference.
 */
public class GroupedTransfersStep2 extends com.branotec.entities.transaction.TransactionSummary {

	/**
	 * Both lists are kept by reference. The setters store the caller's List itself, so adding to
	 * it afterwards changes what the getters return, and a null list stays null.
	 */
	private List<Bank> banksList;
	private List<MutavMikbatz> mutavimList;

	private String mizgeret;
	/**
	 * step and mizgeret are free text, and no code here restricts them to particular values.
	 */
	private String step;

	private List<PratimHaavaraItem> pratimHaavaraList;

	/**
	 * Counts are stored as text, so a reader must parse them. Nothing here keeps them equal to the
	 * sizes of banksList, mutavimList or pratimHaavaraList.
	 */
	private String numRecords;
	private String totalNumRecords;
	private String totalSchum;
	private String totalGroupedTransfers;
	private String totalGroupedTransfersRTGS;
	private String fromLimitDate;
	private String fromDateCalander;
	/**
	 * No check compares fromLimitDate, fromDateCalander and toLimitDate with each other or checks
	 * their formats; whatever strings are set are returned as they are.
	 */
	private String toLimitDate;	
	private String numRecordsRTGS;
	/**
	 * balance and itra are separate fields with separate accessors, so setting one does not change
	 * the other.
	 */
	private String balance;
	private String itra;
	/**
	 * schumTotal and totalSchum are likewise independent, so a consumer has to read whichever one
	 * its producer filled.
	 */
	private String schumTotal;
	private List<Comment> commentsList;
	/**
	 * Each formatted field is stored apart from its raw value. Changing totalGroupedTransfers,
	 * totalGroupedTransfersRTGS or schumTotal leaves the matching formatted string as it was until
	 * its own setter is called.
	 */
	private String formattedTotalGroupedTransfers;
	private String formattedTotalGroupedTransfersRTGS;
	private String formattedSchumTotal;
	
	public List<Comment> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<Comment> commentsList) {
		this.commentsList = commentsList;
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

	public String getFormattedSchumTotal() {
		return formattedSchumTotal;
	}

	public void setFormattedSchumTotal(
			String formattedSchumTotal) {
		this.formattedSchumTotal = formattedSchumTotal;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public List<PratimHaavaraItem> getPratimHaavaraList() {
		return pratimHaavaraList;
	}

	public void setPratimHaavaraList(List<PratimHaavaraItem> pratimHaavaraList) {
		this.pratimHaavaraList = pratimHaavaraList;
	}

	public String getSchumTotal() {
		return schumTotal;
	}

	public void setSchumTotal(String schumTotal) {
		this.schumTotal = schumTotal;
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

}
