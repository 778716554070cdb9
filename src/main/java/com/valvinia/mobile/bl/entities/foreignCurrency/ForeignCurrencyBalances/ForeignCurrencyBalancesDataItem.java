/*
 * Holds one per-currency total from the balances response, filled by Gson from the keys named in
 * @SerializedName.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForeignCurrencyBalancesDataItem{

	@Expose
	@SerializedName("currencyDescription")
	private String currencyDescription;

	/**
	 * The total is kept as a double. A missing key leaves 0.0, so a real zero and an absent value
	 * look alike.
	 */
	@Expose
	@SerializedName("totalRevaluatedCurrentBalance")
	private double totalRevaluatedCurrentBalance;

	/**
	 * An int code; an absent key or JSON null leaves 0 rather than null.
	 */
	@Expose
	@SerializedName("revaluationCurrencyCode")
	private int revaluationCurrencyCode;

	public void setCurrencyDescription(String currencyDescription){
		this.currencyDescription = currencyDescription;
	}

	public String getCurrencyDescription(){
		return currencyDescription;
	}

	public void setTotalRevaluatedCurrentBalance(double totalRevaluatedCurrentBalance){
		this.totalRevaluatedCurrentBalance = totalRevaluatedCurrentBalance;
	}

	public double getTotalRevaluatedCurrentBalance(){
		return totalRevaluatedCurrentBalance;
	}

	public void setRevaluationCurrencyCode(int revaluationCurrencyCode){
		this.revaluationCurrencyCode = revaluationCurrencyCode;
	}

	public int getRevaluationCurrencyCode(){
		return revaluationCurrencyCode;
	}
}
