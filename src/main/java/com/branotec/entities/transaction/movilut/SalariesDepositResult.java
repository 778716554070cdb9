package com.branotec.entities.transaction.movilut;

import java.util.List;

/**
 * Extends the parent package's TransactionSummary by its full name. Option, Mutav and Bank have no
 * import, so they are classes in this package.
 */
public class SalariesDepositResult extends com.branotec.entities.transaction.TransactionSummary {

	private String commentsHeader;
	
	private String textHeader;
	
	private String commnetsFooter;
	
	/**
	 * time and date are plain strings, and no format is enforced here.
	 */
	private String time;
	
	private String date;
	
	/**
	 * Held as text, so any leading zeros are kept exactly as set.
	 */
	private String numIska;
	
	private String depositChoice;
	
	private String meshica;
	
	private String mizgeret;
	
	/**
	 * Counts are strings, so compare them as numbers only after parsing; as text, "10" sorts
	 * before "9".
	 */
	private String numOfTransfers;
	
	/**
	 * step and cacheStep are separate fields, and setting one never changes the other.
	 */
	private String step;
	
	private String cacheStep;
	
	private String coteret;
	
	private String numRecords;
	
	private String totalSalary;
	
	private String itra;
	
	/**
	 * Each formatted field is set independently of its raw value. Setting totalSalary, itra,
	 * mizgeret or meshica leaves the formatted text as it was.
	 */
	private String totalSalaryFormatted;
	
	private String itraFormatted;
	
	private String mizgeretFormatted;
	
	private String meshicaFormatted;
	
	private String signInd;
	
	private String moedYaadLebitzuaIskaValue;
	
	/**
	 * Under the JavaBeans naming rule the property is FYNComment, not fYNComment, because its
	 * first two letters are capitals.
	 */
	private String FYNComment;
	
	private String confirmationWindow;
	
	/**
	 * errorCode, errorMessage and requestError are set independently, and nothing here keeps them
	 * consistent with each other.
	 */
	private String errorCode;
	
	private String errorMessage;
	
	private String title;
	
	/**
	 * The three lists are stored and returned as given, not copied, and each stays null until its
	 * setter runs.
	 */
	private List<Option> lastSalariesOptions;
	
	private List<Mutav> mutavimList;
	
	private List<Bank> banksList;
	
	/**
	 * This is a boxed Boolean, so null means never set and is different from false. Using it
	 * directly in a condition unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean requestError;

	/**
	 * @return the textHeader
	 */
	public String getTextHeader() {
		return textHeader;
	}

	/**
	 * @param textHeader the textHeader to set
	 */
	public void setTextHeader(String textHeader) {
		this.textHeader = textHeader;
	}
	
	/**
	 * @return the commentsHeader
	 */
	public String getCommentsHeader() {
		return commentsHeader;
	}

	/**
	 * @param commentsHeader the commentsHeader to set
	 */
	public void setCommentsHeader(String commentsHeader) {
		this.commentsHeader = commentsHeader;
	}

	/**
	 * @return the commnetsFooter
	 */
	public String getCommnetsFooter() {
		return commnetsFooter;
	}

	/**
	 * @param commnetsFooter the commnetsFooter to set
	 */
	public void setCommnetsFooter(String commnetsFooter) {
		this.commnetsFooter = commnetsFooter;
	}

	/**
	 * @return the coteret
	 */
	public String getCoteret() {
		return coteret;
	}
	/**
	 * @param coteret the coteret to set
	 */
	public void setCoteret(String coteret) {
		this.coteret = coteret;
	}
	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * @return the confirmationWindow
	 */
	public String getConfirmationWindow() {
		return confirmationWindow;
	}
	/**
	 * @param confirmationWindow the confirmationWindow to set
	 */
	public void setConfirmationWindow(String confirmationWindow) {
		this.confirmationWindow = confirmationWindow;
	}
	/**
	 * @return the depositChoice
	 */
	public String getDepositChoice() {
		return depositChoice;
	}
	/**
	 * @param depositChoice the depositChoice to set
	 */
	public void setDepositChoice(String depositChoice) {
		this.depositChoice = depositChoice;
	}
	/**
	 * @return the meshica
	 */
	public String getMeshica() {
		return meshica;
	}
	/**
	 * @param meshica the meshica to set
	 */
	public void setMeshica(String meshica) {
		this.meshica = meshica;
	}
	/**
	 * @return the mizgeret
	 */
	public String getMizgeret() {
		return mizgeret;
	}
	/**
	 * @param mizgeret the mizgeret to set
	 */
	public void setMizgeret(String mizgeret) {
		this.mizgeret = mizgeret;
	}
	/**
	 * @return the numOfTransfers
	 */
	public String getNumOfTransfers() {
		return numOfTransfers;
	}
	/**
	 * @param numOfTransfers the numOfTransfers to set
	 */
	public void setNumOfTransfers(String numOfTransfers) {
		this.numOfTransfers = numOfTransfers;
	}
	/**
	 * @return the step
	 */
	public String getStep() {
		return step;
	}
	/**
	 * @param step the step to set
	 */
	public void setStep(String step) {
		this.step = step;
	}
	
	/**
	 * @return the lastSalariesOptions
	 */
	public List<Option> getLastSalariesOptions() {
		return lastSalariesOptions;
	}
	/**
	 * @param lastSalariesOptions the lastSalariesOptions to set
	 */
	public void setLastSalariesOptions(List<Option> lastSalariesOptions) {
		this.lastSalariesOptions = lastSalariesOptions;
	}
	/**
	 * @return the numRecords
	 */
	public String getNumRecords() {
		return numRecords;
	}
	/**
	 * @param numRecords the numRecords to set
	 */
	public void setNumRecords(String numRecords) {
		this.numRecords = numRecords;
	}
	/**
	 * @return the totalSalary
	 */
	public String getTotalSalary() {
		return totalSalary;
	}
	/**
	 * @param totalSalary the totalSalary to set
	 */
	public void setTotalSalary(String totalSalary) {
		this.totalSalary = totalSalary;
	}
	/**
	 * @return the itra
	 */
	public String getItra() {
		return itra;
	}
	/**
	 * @param itra the itra to set
	 */
	public void setItra(String itra) {
		this.itra = itra;
	}
	/**
	 * @return the totalSalaryFormatted
	 */
	public String getTotalSalaryFormatted() {
		return totalSalaryFormatted;
	}
	/**
	 * @param totalSalaryFormatted the totalSalaryFormatted to set
	 */
	public void setTotalSalaryFormatted(String totalSalaryFormatted) {
		this.totalSalaryFormatted = totalSalaryFormatted;
	}
	/**
	 * @return the itraFormatted
	 */
	public String getItraFormatted() {
		return itraFormatted;
	}
	/**
	 * @param itraFormatted the itraFormatted to set
	 */
	public void setItraFormatted(String itraFormatted) {
		this.itraFormatted = itraFormatted;
	}
	/**
	 * @return the mizgeretFormatted
	 */
	public String getMizgeretFormatted() {
		return mizgeretFormatted;
	}
	/**
	 * @param mizgeretFormatted the mizgeretFormatted to set
	 */
	public void setMizgeretFormatted(String mizgeretFormatted) {
		this.mizgeretFormatted = mizgeretFormatted;
	}
	/**
	 * @return the meshicaFormatted
	 */
	public String getMeshicaFormatted() {
		return meshicaFormatted;
	}
	/**
	 * @param meshicaFormatted the meshicaFormatted to set
	 */
	public void setMeshicaFormatted(String meshicaFormatted) {
		this.meshicaFormatted = meshicaFormatted;
	}
	/**
	 * @return the FYNComment
	 */
	public String getFYNComment() {
		return FYNComment;
	}
	/**
	 * @param fYNComment the fYNComment to set
	 */
	public void setFYNComment(String fYNComment) {
		// No this. is needed, because the parameter fYNComment differs in case from the field
		// FYNComment.
		FYNComment = fYNComment;
	}
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	/**
	 * @return the mutavimList
	 */
	public List<Mutav> getMutavimList() {
		return mutavimList;
	}
	/**
	 * @param mutavimList the mutavimList to set
	 */
	public void setMutavimList(List<Mutav> mutavimList) {
		this.mutavimList = mutavimList;
	}
	/**
	 * @return the banksList
	 */
	public List<Bank> getBanksList() {
		return banksList;
	}
	/**
	 * @param banksList the banksList to set
	 */
	public void setBanksList(List<Bank> banksList) {
		this.banksList = banksList;
	}

	public String getSignInd() {
		return signInd;
	}

	public void setSignInd(String signInd) {
		this.signInd = signInd;
	}

	public String getCacheStep() {
		return cacheStep;
	}

	public void setCacheStep(String cacheStep) {
		this.cacheStep = cacheStep;
	}

	public Boolean getRequestError() {
		return requestError;
	}

	public void setRequestError(Boolean requestError) {
		this.requestError = requestError;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNumIska() {
		return numIska;
	}

	public void setNumIska(String numIska) {
		this.numIska = numIska;
	}

	public String getMoedYaadLebitzuaIskaValue() {
		return moedYaadLebitzuaIskaValue;
	}

	public void setMoedYaadLebitzuaIskaValue(String moedYaadLebitzuaIskaValue) {
		this.moedYaadLebitzuaIskaValue = moedYaadLebitzuaIskaValue;
	}

}
