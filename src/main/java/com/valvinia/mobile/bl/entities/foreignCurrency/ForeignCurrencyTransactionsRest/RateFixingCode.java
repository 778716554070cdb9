/*
 * Wraps a single string read from the JSON key "disabled"; the value stays text and is not turned
 * into a boolean.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateFixingCode{
	@SerializedName("disabled")
	@Expose
	private String disabled;

	public void setDisabled(String disabled){
		this.disabled = disabled;
	}

	public String getDisabled(){
		return disabled;
	}
}
