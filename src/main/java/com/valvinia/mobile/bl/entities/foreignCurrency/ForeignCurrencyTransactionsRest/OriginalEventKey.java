/*
 * Wraps a single string read from the JSON key "hidden", with a plain getter and setter.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OriginalEventKey{
	@SerializedName("hidden")
	@Expose
	private String hidden;

	public void setHidden(String hidden){
		this.hidden = hidden;
	}

	public String getHidden(){
		return hidden;
	}
}
