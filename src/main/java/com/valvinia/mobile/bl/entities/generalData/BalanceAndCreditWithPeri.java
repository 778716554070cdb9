/*
 * Maps a balance summary response onto string fields that Gson fills, on top of
 * BnhpRestBaseResponseEntity. Every getter returns "" in place of null.
 */
package com.valvinia.mobile.bl.entities.generalData;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceAndCreditWithPeri extends BnhpRestBaseResponseEntity {

	/**
	 * The field named currentBalance is filled from the formattedCurrentBalance key, so
	 * getCurrentBalance returns the formatted text, not a raw amount.
	 */
	@SerializedName("formattedCurrentBalance")
	@Expose
	private String currentBalance;

	@SerializedName("currentAccountCreditFrame")
	@Expose
	private String currentAccountCreditFrame;

	@SerializedName("foreignCurrencyDebtAmount")
	@Expose
	private String foreignCurrencyDebtAmount;

	/**
	 * Filled from the formattedDailyInterestDepositTotalBalanceForMobile key, so its getter
	 * returns that formatted text despite the shorter field name.
	 */
	@SerializedName("formattedDailyInterestDepositTotalBalanceForMobile")
	@Expose
	private String dailyInterestDepositTotalBalance;

	@SerializedName("israeliSecurityiesPortfolioTotalValue")
	@Expose
	private String israeliSecurityiesPortfolioTotalValue;

	@SerializedName("validityDate")
	@Expose
	private String validityDate;

	/**
	 * Each getter maps null to "", so an absent key and an empty value read the same.
	 */
	public String getValidityDate() {
		return validityDate == null ? "" : validityDate;
	}

	public String getCurrentBalance() {
		return currentBalance == null ? "" : currentBalance;
	}

	public String getCurrentAccountCreditFrame() {
		return currentAccountCreditFrame == null ? "" : currentAccountCreditFrame;
	}

	public String getForeignCurrencyDebtAmount() {
		return foreignCurrencyDebtAmount == null ? "" : foreignCurrencyDebtAmount;
	}

	public String getDailyInterestDepositTotalBalance() {
		return dailyInterestDepositTotalBalance == null ? "" : dailyInterestDepositTotalBalance;
	}

	public String getIsraeliSecurityiesPortfolioTotalValue() {
		return israeliSecurityiesPortfolioTotalValue == null ? "" : israeliSecurityiesPortfolioTotalValue;
	}

}
