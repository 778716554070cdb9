/*
 * Carries the second salaries-deposit step's data: String amounts, each with a separate Formatted
 * string, plus lists of Bank and Mutav entries. It does no arithmetic or formatting, so keeping a
 * raw value and its Formatted partner in step is up to the caller. Like the first step, it extends
 * this package's own TransactionSummary.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SalariesDepositStep2 extends TransactionSummary {

	private List<Bank> banksList;
	/**
	 * Under the JavaBeans naming rule, a name whose first two letters are capitals is not
	 * decapitalized, so the bean property is named FYNComment, not fYNComment.
	 */
	private String FYNComment;
	/**
	 * Raw and Formatted values are independent fields, so setting totalSalary leaves
	 * totalSalaryFormatted unchanged.
	 */
	private String totalSalary;
	private String totalSalaryFormatted;
	private String itra;
	private String itraFormatted;
	private String mizgeret;
	private String mizgeretFormatted;
	private String meshica;
	private String meshicaFormatted;
	private String depositChoice;
	private String step;
	private String errorMessage;
	/**
	 * A count kept as text; it is not compared with the size of mutavimList.
	 */
	private String numRecords;
	private List<Mutav> mutavimList;

	public SalariesDepositStep2() {
		super();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getFYNComment() {
		return FYNComment;
	}

	public void setFYNComment(String fYNComment) {
		// The parameter differs from the field only in letter case, so this unqualified assignment
		// writes the field without needing this.
		FYNComment = fYNComment;
	}

	public String getTotalSalaryFormatted() {
		return totalSalaryFormatted;
	}

	public void setTotalSalaryFormatted(String totalSalaryFormatted) {
		this.totalSalaryFormatted = totalSalaryFormatted;
	}

	public String getItraFormatted() {
		return itraFormatted;
	}

	public void setItraFormatted(String itraFormatted) {
		this.itraFormatted = itraFormatted;
	}

	public String getMizgeretFormatted() {
		return mizgeretFormatted;
	}

	public void setMizgeretFormatted(String mizgeretFormatted) {
		this.mizgeretFormatted = mizgeretFormatted;
	}

	public String getMeshicaFormatted() {
		return meshicaFormatted;
	}

	public void setMeshicaFormatted(String meshicaFormatted) {
		this.meshicaFormatted = meshicaFormatted;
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

	/**
	 * Stores the given reference without copying it, and null is accepted.
	 */
	public void setBanksList(List<Bank> banksList) {
		this.banksList = banksList;
	}

}
