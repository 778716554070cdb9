/*
 * Holds the third salaries-deposit step's data. Unlike the first two steps, it extends the fully
 * qualified com.branotec.entities.transaction.TransactionSummary, which is a different type from
 * the TransactionSummary in this package. It keeps only totalSalary with a Formatted partner;
 * itra, mizgeret and meshica have no Formatted fields here. It adds a signature indicator, a
 * title, a cache-step string and a Boolean request-error flag, none of which the class itself
 * reads.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SalariesDepositStep3 extends com.branotec.entities.transaction.TransactionSummary {

	/**
	 * Fixed at 1L; if the class's fields change in a way that affects serialized form, a mismatch
	 * between writer and reader is not detected.
	 */
	private static final long serialVersionUID = 1L;
	private String signInd;
	private List<Bank> banksList;
	private String FYNComment;
	private String totalSalary;
	private String totalSalaryFormatted;
	private String itra;
	private String mizgeret;
	private String meshica;
	private String depositChoice;
	private String step;
	private String errorMessage;
	private String numRecords;
	/**
	 * Separate from step; nothing here relates or compares the two strings.
	 */
	private String cacheStep;
	private List<Mutav> mutavimList;
	/**
	 * A Boolean wrapper, so it has three states: true, false, and null when never set. Unboxing it
	 * into a boolean while it is null throws NullPointerException.
	 */
	private Boolean requestError;
	private String title;

	public SalariesDepositStep3() {
		super();
	}

	public String getTotalSalaryFormatted() {
		return totalSalaryFormatted;
	}

	public void setTotalSalaryFormatted(String totalSalaryFormatted) {
		this.totalSalaryFormatted = totalSalaryFormatted;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Boolean getRequestError() {
		return requestError;
	}

	public void setRequestError(Boolean requestError) {
		this.requestError = requestError;
	}

	public String getFYNComment() {
		return FYNComment;
	}

	public void setFYNComment(String fYNComment) {
		// The parameter differs from the field only in letter case, so this unqualified assignment
		// updates the field.
		FYNComment = fYNComment;
	}

	/**
	 * Static, so bean introspection does not treat it as an instance property. It always returns
	 * 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSignInd() {
		return signInd;
	}

	public void setSignInd(String signInd) {
		this.signInd = signInd;
	}

	public String getMizgeret() {
		return mizgeret;
	}

	public void setMizgeret(String mizgeret) {
		this.mizgeret = mizgeret;
	}

	public String getMeshica() {
		return meshica;
	}

	public void setMeshica(String meshica) {
		this.meshica = meshica;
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

	public String getDepositChoice() {
		return depositChoice;
	}

	public void setDepositChoice(String depositChoice) {
		this.depositChoice = depositChoice;
	}

	public String getTotalSalary() {
		return totalSalary;
	}

	public void setTotalSalary(String totalSalary) {
		this.totalSalary = totalSalary;
	}

	public String getCacheStep() {
		return cacheStep;
	}

	public void setCacheStep(String cacheStep) {
		this.cacheStep = cacheStep;
	}

	public String getItra() {
		return itra;
	}

	public void setItra(String itra) {
		this.itra = itra;
	}

	public List<Mutav> getMutavimList() {
		return mutavimList;
	}

	public void setMutavimList(List<Mutav> mutavimList) {
		this.mutavimList = mutavimList;
	}

	public List<Bank> getBanksList() {
		return banksList;
	}

	public void setBanksList(List<Bank> banksList) {
		this.banksList = banksList;
	}

}
