/*
 * Holds the values of the first salaries-deposit step as String properties plus a list of Option
 * entries, with no logic: each setter stores its argument unchanged and each getter returns it.
 * The unqualified base name resolves to the TransactionSummary in this same package, because
 * nothing is imported under that name.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class SalariesDepositStep1 extends TransactionSummary {

	private String step;
	private String depositChoice;
	private String meshica;
	private String mizgeret;
	/**
	 * Kept as text, so a count such as "3" is neither parsed nor range-checked here.
	 */
	private String numOfTransfers;
	private List<Option> lastSalariesOptions;

	public SalariesDepositStep1() {
		super();
	}

	public String getDepositChoice() {
		return depositChoice;
	}

	public void setDepositChoice(String depositChoice) {
		this.depositChoice = depositChoice;
	}

	public String getMeshica() {
		return meshica;
	}

	public void setMeshica(String meshica) {
		this.meshica = meshica;
	}

	public String getMizgeret() {
		return mizgeret;
	}

	public void setMizgeret(String mizgeret) {
		this.mizgeret = mizgeret;
	}

	public String getNumOfTransfers() {
		return numOfTransfers;
	}

	public void setNumOfTransfers(String numOfTransfers) {
		this.numOfTransfers = numOfTransfers;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public List<Option> getLastSalariesOptions() {
		return lastSalariesOptions;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * here; null is accepted.
	 */
	public void setLastSalariesOptions(List<Option> lastSalariesOptions) {
		this.lastSalariesOptions = lastSalariesOptions;
	}

}
