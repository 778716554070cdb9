/*
 * Holds one revaluated balance as a double, a numeric code and three text descriptions, each bound
 * by Gson to the JSON key in its @SerializedName. The accessors store and return values as given,
 * with no validation or conversion.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RevaluatedCurrentBalanceItem{

    public void setRevaluatedCurrentBalance(double revaluatedCurrentBalance) {
        this.revaluatedCurrentBalance = revaluatedCurrentBalance;
    }

    public double getRevaluatedCurrentBalance() {
        return revaluatedCurrentBalance;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setRevaluationCurrencyCode(int revaluationCurrencyCode) {
        this.revaluationCurrencyCode = revaluationCurrencyCode;
    }

    public int getRevaluationCurrencyCode() {
        return revaluationCurrencyCode;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setCurrencySwiftDescription(String currencySwiftDescription) {
        this.currencySwiftDescription = currencySwiftDescription;
    }

    public String getCurrencySwiftDescription() {
        return currencySwiftDescription;
    }

    /**
     * A missing or JSON null value leaves this at 0.0, so an absent balance reads the same as a
     * true zero.
     */
    @SerializedName("revaluatedCurrentBalance")
    @Expose
    private double revaluatedCurrentBalance;

    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;

    /**
     * Gson reads this as an int, so a fractional value such as 1.5, or a number past 2147483647,
     * makes parsing fail instead of being truncated.
     */
    @SerializedName("revaluationCurrencyCode")
    @Expose
    private int revaluationCurrencyCode;

    @SerializedName("currencyShortedDescription")
    @Expose
    private String currencyShortedDescription;

    /**
     * An absent key leaves this null, so callers that format or compare it must handle null.
     */
    @SerializedName("currencySwiftDescription")
    @Expose
    private String currencySwiftDescription;
}
