/*
 * Holds the fourth salaries-deposit step's data and, like the third step, extends the fully
 * qualified com.branotec.entities.transaction.TransactionSummary. It brings back Formatted
 * partners for itra, meshica and mizgeret, and adds date, time and numIska strings. Every value is
 * text: dates, times and amounts are neither parsed nor validated, so their format is whatever the
 * caller supplies.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SalariesDepositStep4 extends com.branotec.entities.transaction.TransactionSummary {

	/**
	 * Fixed at 1L, the same value as in the third step; the two classes are separate types, so
	 * this causes no clash.
	 */
	private static final long serialVersionUID = 1L;
	private String signInd;
	private List<Bank> banksList;
	private String totalSalary;
	private String totalSalaryFormatted;
	private String itra;
	private String itraFormatted;
	private String meshica;
	private String meshicaFormatted;
	private String mizgeret;
	private String mizgeretFormatted;
	/**
	 * Date and time are separate strings with no shared type, so combining or comparing them is
	 * left to callers.
	 */
	private String date;
	private String time;
	private String step;
	/**
	 * Plain text; it is not checked for emptiness or uniqueness.
	 */
	private String numIska;
	private String numRecords;
	private String errorMessage;
	/**
	 * Under the JavaBeans rule, the two leading capitals keep this property named FYNComment.
	 */
	private String FYNComment;
	private List<Mutav> mutavimList;

	public SalariesDepositStep4() {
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
		// The parameter's lower-case first letter sets it apart from the field, so the assignment
		// needs no this.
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

	public String getMeshicaFormatted() {
		return meshicaFormatted;
	}

	public void setMeshicaFormatted(String meshicaFormatted) {
		this.meshicaFormatted = meshicaFormatted;
	}

	public String getMizgeretFormatted() {
		return mizgeretFormatted;
	}

	public void setMizgeretFormatted(String mizgeretFormatted) {
		this.mizgeretFormatted = mizgeretFormatted;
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

	public String getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(String numRecords) {
		this.numRecords = numRecords;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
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

	public String getTotalSalary() {
		return totalSalary;
	}

	public void setTotalSalary(String totalSalary) {
		this.totalSalary = totalSalary;
	}

	public String getNumIska() {
		return numIska;
	}

	public void setNumIska(String numIska) {
		this.numIska = numIska;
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
		// Keeps the caller's list reference, so changes made later through that reference are
		// visible here.
		this.banksList = banksList;
	}

	public List<Mutav> getMutavimList() {
		return mutavimList;
	}

	public void setMutavimList(List<Mutav> mutavimList) {
		this.mutavimList = mutavimList;
	}

}
