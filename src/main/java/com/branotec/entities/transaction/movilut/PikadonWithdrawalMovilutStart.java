/*
 * Holds the state for a Pikadon withdrawal flow and extends this package's TransactionSummary.
 * PikadonWithdrawalMovilutConfirm and PikadonWithdrawalMovilutEnd subclass it without adding
 * anything, so all three share exactly these fields. Every amount, rate, date and code is a String
 * that the accessors pass through unchanged. The only nested data is a collection of
 * PikadonWithdrawalMovilutScreenBlock entries. With no constructor declared, the default one
 * leaves every field null until it is set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class PikadonWithdrawalMovilutStart extends TransactionSummary {
	
	private String renewalKod;	
	
	/**
	 * schumYitratPeri has a separate schumYitratPeriFormatted field; setting one never updates the
	 * other, so whoever fills this object must set both for them to agree.
	 */
	private String schumYitratPeri;

	private String yitraAdkanit;
	
	private String mezahePikadon;
	
	private String depositName;
	
	private String changeInInterestRate;
	
	/**
	 * interestRate, changeInInterestRate, sugRibit, ribitMishtana and basisRibit are independent
	 * Strings, and nothing here checks that they agree with one another.
	 */
	private String interestRate;
	
	private String teurTkufa;
	
	/**
	 * The period is a String, so no arithmetic on days happens here; a value such as "30" stays
	 * text until a caller parses it.
	 */
	private String periodInDays;
	
	private String sugRibit;
	
	private String ribitMishtana;
	
	private String yechidatZmanThanPik;
	
	private String depositAmount;
	
	/**
	 * Each raw amount has a WithCurrency twin that is stored separately, for example amount and
	 * amountWithCurrency; the twin is not derived from the raw value, so updating only one leaves
	 * them out of step.
	 */
	private String estimatedSavingsWithdrawalAmount;
	
	private String estimatedSavingsWithdrawalAmountWithCurrency;
	
	private String amount;
	
	private String amountWithCurrency;

	private String metegHazanatSchum;
	
	/**
	 * Dates such as nextDepositDate and taarich8Nechonout are stored exactly as given, with no
	 * format check.
	 */
	private String nextDepositDate;
	
	private String schumYitratPeriFormatted;
	
	private String taarich8Nechonout;
	
	private String basisRibit;
	
	/**
	 * The setter keeps the passed collection by reference rather than copying it, so the caller's
	 * later changes show through the getter; the getter returns null until the setter runs.
	 */
	private Collection<PikadonWithdrawalMovilutScreenBlock>  pikadonWithdrawalScreenBlocksList;

	public String getSchumYitratPeri() {
		return schumYitratPeri;
	}

	public void setSchumYitratPeri(String schumYitratPeri) {
		this.schumYitratPeri = schumYitratPeri;
	}

	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getMezahePikadon() {
		return mezahePikadon;
	}

	public void setMezahePikadon(String mezahePikadon) {
		this.mezahePikadon = mezahePikadon;
	}

	public String getDepositName() {
		return depositName;
	}

	public void setDepositName(String depositName) {
		this.depositName = depositName;
	}

	public String getPeriodInDays() {
		return periodInDays;
	}

	public void setPeriodInDays(String periodInDays) {
		this.periodInDays = periodInDays;
	}

	public String getTeurTkufa() {
		return teurTkufa;
	}

	public void setTeurTkufa(String teurTkufa) {
		this.teurTkufa = teurTkufa;
	}

	public String getYechidatZmanThanPik() {
		return yechidatZmanThanPik;
	}

	public void setYechidatZmanThanPik(String yechidatZmanThanPik) {
		this.yechidatZmanThanPik = yechidatZmanThanPik;
	}

	public String getRenewalKod() {
		return renewalKod;
	}

	public void setRenewalKod(String renewalKod) {
		this.renewalKod = renewalKod;
	}

	public String getChangeInInterestRate() {
		return changeInInterestRate;
	}

	public void setChangeInInterestRate(String changeInInterestRate) {
		this.changeInInterestRate = changeInInterestRate;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public String getSugRibit() {
		return sugRibit;
	}

	public void setSugRibit(String sugRibit) {
		this.sugRibit = sugRibit;
	}

	public String getRibitMishtana() {
		return ribitMishtana;
	}

	public void setRibitMishtana(String ribitMishtana) {
		this.ribitMishtana = ribitMishtana;
	}

	public String getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(String depositAmount) {
		this.depositAmount = depositAmount;
	}

	public String getEstimatedSavingsWithdrawalAmount() {
		return estimatedSavingsWithdrawalAmount;
	}

	public void setEstimatedSavingsWithdrawalAmount(
			String estimatedSavingsWithdrawalAmount) {
		this.estimatedSavingsWithdrawalAmount = estimatedSavingsWithdrawalAmount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMetegHazanatSchum() {
		return metegHazanatSchum;
	}

	public void setMetegHazanatSchum(String metegHazanatSchum) {
		this.metegHazanatSchum = metegHazanatSchum;
	}

	public String getNextDepositDate() {
		return nextDepositDate;
	}

	public void setNextDepositDate(String nextDepositDate) {
		this.nextDepositDate = nextDepositDate;
	}

	public String getBasisRibit() {
		return basisRibit;
	}

	public void setBasisRibit(String basisRibit) {
		this.basisRibit = basisRibit;
	}

	public Collection<PikadonWithdrawalMovilutScreenBlock> getPikadonWithdrawalScreenBlocksList() {
		return pikadonWithdrawalScreenBlocksList;
	}

	public void setPikadonWithdrawalScreenBlocksList(
			Collection<PikadonWithdrawalMovilutScreenBlock> pikadonWithdrawalScreenBlocksList) {
		this.pikadonWithdrawalScreenBlocksList = pikadonWithdrawalScreenBlocksList;
	}

	public String getEstimatedSavingsWithdrawalAmountWithCurrency() {
		return estimatedSavingsWithdrawalAmountWithCurrency;
	}

	public void setEstimatedSavingsWithdrawalAmountWithCurrency(
			String estimatedSavingsWithdrawalAmountWithCurrency) {
		this.estimatedSavingsWithdrawalAmountWithCurrency = estimatedSavingsWithdrawalAmountWithCurrency;
	}

	public String getAmountWithCurrency() {
		return amountWithCurrency;
	}

	public void setAmountWithCurrency(String amountWithCurrency) {
		this.amountWithCurrency = amountWithCurrency;
	}

	public String getTaarich8Nechonout() {
		return taarich8Nechonout;
	}

	public void setTaarich8Nechonout(String taarich8Nechonout) {
		this.taarich8Nechonout = taarich8Nechonout;
	}

	public String getSchumYitratPeriFormatted() {
		return schumYitratPeriFormatted;
	}

	public void setSchumYitratPeriFormatted(String schumYitratPeriFormatted) {
		this.schumYitratPeriFormatted = schumYitratPeriFormatted;
	}

	

}
