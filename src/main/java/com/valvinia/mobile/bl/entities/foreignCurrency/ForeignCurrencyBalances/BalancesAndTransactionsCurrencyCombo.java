/*
 * Wraps the single nested "currencyCode" JSON object as a CurrencyCode instance. An absent key
 * leaves it null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalancesAndTransactionsCurrencyCombo{

	@Expose
	@SerializedName("currencyCode")
	private CurrencyCode currencyCode;

	public void setCurrencyCode(CurrencyCode currencyCode){
		this.currencyCode = currencyCode;
	}

	public CurrencyCode getCurrencyCode(){
		return currencyCode;
	}
}
