/*
 * Carries every list and total field that GroupedTransfersStep2 has. On top of those it adds
 * header, time, date, comment and option strings, and the mikbatzTransfersList that
 * GroupedTransfersStep1 also holds. The two classes share a base type, but neither extends the
 * other, so moving data from a Step2 instance into this one means copying each field through its
 * setter. All scalar values are strings and all collections are Lists stored by reference. There
 * is no logic beyond getters and setters, and every field is null until set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

/**
 * The base is named in full because a bare TransactionSummary inside this package resolves to the
 * package's own class, as GroupedTransfersStep1 shows; this class instead extends
 * com.branotec.entities.transaction.TransactionSummary.
 */
public class GroupedTransfersRTGSResult  extends com.branotec.entities.transaction.TransactionSummary {
	/**
	 * The field name starts with a capital letter while the accessors are getCoteret and
	 * setCoteret. Tools that go through the JavaBeans accessors therefore see a property named
	 * coteret, whereas field-based reflection sees Coteret.
	 */
	private String Coteret;
	private List<Bank> banksList;
	private List<MutavMikbatz> mutavimList;

	/**
	 * Same element type as GroupedTransfersStep1's list. The setter keeps the caller's List, so
	 * later edits to that list show through the getter.
	 */
	private List<MikbatzTransferItem> mikbatzTransfersList;
	
	private String choiceType;

	private String numIska;
	private String date;
	private String step;
	private String mizgeret;

	private List<PratimHaavaraItem> pratimHaavaraList;
	private String textHeader;
	private String commentsHeader;
	private String commnetsFooter;
	private String iskaDetails;
	private String time;
	private String confirmationWindow;
	/**
	 * The count fields are text, so any arithmetic on them means parsing first. Nothing here
	 * ensures they hold digits or that they agree with the sizes of the lists above.
	 */
	private String numRecords;
	private String totalNumRecords;
	private String totalSchum;
	private String totalGroupedTransfers;
	private String totalGroupedTransfersRTGS;
	/**
	 * The limit and calendar date strings carry no format check, and nothing compares
	 * fromLimitDate with toLimitDate; whatever strings are set are returned as they are.
	 */
	private String fromLimitDate;
	private String fromDateCalander;
	private String toLimitDate;	
	private String numRecordsRTGS;
	private String balance;
	private String itra;
	/**
	 * schumTotal is a separate field from totalSchum above, and setting one leaves the other as it
	 * was. A reader must use whichever one its producer filled.
	 */
	private String schumTotal;
	private List<Comment> commentsList;
	/**
	 * Each formatted field is independent of its raw counterpart (totalGroupedTransfers,
	 * totalGroupedTransfersRTGS, schumTotal). Nothing recomputes it, so after a raw value changes
	 * the matching formatted value has to be set as well.
	 */
	private String formattedTotalGroupedTransfers;
	private String formattedTotalGroupedTransfersRTGS;
	private String formattedSchumTotal;
	private String signInd;
	private String dateOption;
	

	
	private String chooseInputDataShekel;

	
	public String getTextHeader() {
		return textHeader;
	}

	public void setTextHeader(String textHeader) {
		this.textHeader = textHeader;
	}

	public String getCommentsHeader() {
		return commentsHeader;
	}

	public void setCommentsHeader(String commentsHeader) {
		this.commentsHeader = commentsHeader;
	}

	public String getCommnetsFooter() {
		return commnetsFooter;
	}

	public void setCommnetsFooter(String commnetsFooter) {
		this.commnetsFooter = commnetsFooter;
	}

	public String getIskaDetails() {
		return iskaDetails;
	}

	public void setIskaDetails(String iskaDetails) {
		this.iskaDetails = iskaDetails;
	}

	public String getCoteret() {
		return Coteret;
	}

	/**
	 * Assigns without this. because the parameter name differs from the field in case, so the
	 * parameter cannot shadow the field.
	 */
	public void setCoteret(String coteret) {
		Coteret = coteret;
	}

	public String getConfirmationWindow() {
		return confirmationWindow;
	}

	public void setConfirmationWindow(String confirmationWindow) {
		this.confirmationWindow = confirmationWindow;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNumIska() {
		return numIska;
	}

	public void setNumIska(String numIska) {
		this.numIska = numIska;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getChoiceType() {
		return choiceType;
	}

	public void setChoiceType(String choiceType) {
		this.choiceType = choiceType;
	}

	public List<MikbatzTransferItem> getMikbatzTransfersList() {
		return mikbatzTransfersList;
	}

	public void setMikbatzTransfersList(List<MikbatzTransferItem> mikbatzTransfersList) {
		this.mikbatzTransfersList = mikbatzTransfersList;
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

	public List<Comment> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<Comment> commentsList) {
		this.commentsList = commentsList;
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
