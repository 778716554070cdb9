/*
 * Carries six text values for a request body, each written under the JSON key named by its
 * @SerializedName when the object is serialized with Gson. The constructor fills every field in
 * one call in a fixed parameter order. Any setter can then replace a single value before the
 * object is serialized.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestNisToForeignStep2 {

	@SerializedName("commissionCollectionMethodCode")
	@Expose
	private String commissionCollectionMethodCode;
	/**
	 * Kept as a String, so the amount is sent exactly as the caller formatted it; nothing here
	 * parses or validates it.
	 */
	@SerializedName("amount")
	@Expose
	private String amount;
	@SerializedName("partyComment")
	@Expose
	private String partyComment;

	@SerializedName("foreignCurrencySellBuyCode")
	@Expose
	private String foreignCurrencySellBuyCode;
	@SerializedName("rateFixingCode")
	@Expose
	private String rateFixingCode;

	@SerializedName("currencyCode")
	@Expose
	private String currencyCode;

	/**
	 * All six parameters are Strings taken by position, so swapping two arguments still compiles
	 * but sends each value under the other's key. No argument is checked, and a null is stored as
	 * null; with Gson's default settings, null fields are left out of the JSON.
	 */
	public RequestNisToForeignStep2(String commissionCollectionMethodCode, String amount, String partyComment, String foreignCurrencySellBuyCode,
			String rateFixingCode, String currencyCode) {

		this.commissionCollectionMethodCode = commissionCollectionMethodCode;
		this.amount = amount;
		this.partyComment = partyComment;
		this.foreignCurrencySellBuyCode = foreignCurrencySellBuyCode;
		this.rateFixingCode = rateFixingCode;
		this.currencyCode = currencyCode;
	}

	public void setCommissionCollectionMethodCode(String commissionCollectionMethodCode) {
		this.commissionCollectionMethodCode = commissionCollectionMethodCode;
	}

	/**
	 * @return The currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @param currencyCode
	 *            The currencyCode
	 */
	public void setcurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * @return The commissionCollectionMethodCode
	 */
	public String getCommissionCollectionMethodCode() {
		return commissionCollectionMethodCode;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setPartyComment(String partyComment) {
		this.partyComment = partyComment;
	}

	public String getPartyComment() {
		return partyComment;
	}

	public void setForeignCurrencySellBuyCode(String foreignCurrencySellBuyCode) {
		this.foreignCurrencySellBuyCode = foreignCurrencySellBuyCode;
	}

	public String getForeignCurrencySellBuyCode() {
		return foreignCurrencySellBuyCode;
	}

	public void setRateFixingCode(String rateFixingCode) {
		this.rateFixingCode = rateFixingCode;
	}

	public String getRateFixingCode() {
		return rateFixingCode;
	}
}
