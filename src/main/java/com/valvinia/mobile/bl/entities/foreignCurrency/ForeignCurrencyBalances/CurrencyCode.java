package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The currency field of the balances: the currencies offered.
 */
public class CurrencyCode {

	@Expose
	@SerializedName("values")
	private List<ValuesItem> values;

	public List<ValuesItem> getValues() {
		return values;
	}
}
