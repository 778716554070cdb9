/*
 * Holds the fifth salaries-deposit step's data and extends the fully qualified
 * com.branotec.entities.transaction.TransactionSummary. Its fields repeat those of the fourth
 * step, but it has no errorMessage, FYNComment or serialVersionUID, and it adds
 * moedYaadLebitzuaIskaValue. Every value is stored as given, and nothing is derived from the other
 * fields.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SalariesDepositStep5 extends com.branotec.entities.transaction.TransactionSummary {

	private String signInd;
	private List<Bank> banksList;
	/**
	 * A single string with no accompanying Formatted field, stored exactly as set.
	 */
	private String moedYaadLebitzuaIskaValue;
	private String totalSalary;
	/**
	 * The Formatted fields are set apart from their raw values; for example, setting totalSalary
	 * to "1000" leaves totalSalaryFormatted null until it is set too.
	 */
	private String totalSalaryFormatted;
	private String itra;
	private String itraFormatted;
	private String meshica;
	private String meshicaFormatted;
	private String mizgeret;
	private String mizgeretFormatted;
	private String date;
	private String time;
	private String step;
	private String numIska;
	private String numRecords;
	private List<Mutav> mutavimList;

	public SalariesDepositStep5() {
		super();
	}

	public String getMoedYaadLebitzuaIskaValue() {
		return moedYaadLebitzuaIskaValue;
	}

	public void setMoedYaadLebitzuaIskaValue(String moedYaadLebitzuaIskaValue) {
		this.moedYaadLebitzuaIskaValue = moedYaadLebitzuaIskaValue;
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
		this.banksList = banksList;
	}

	public List<Mutav> getMutavimList() {
		return mutavimList;
	}

	public void setMutavimList(List<Mutav> mutavimList) {
		// Accepts null or a shared list; no copy is taken.
		this.mutavimList = mutavimList;
	}

}
