/*
 * Describes one currency option with a code, a short description, a SWIFT code and a long
 * description, all kept as the Strings Gson reads. The Java field names may change freely, but
 * each @SerializedName string must keep matching the JSON key exactly, or that field silently
 * stays null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrencyCodeValues {

    /**
     * Stored as a String, while ForeignAccountTypeDataListItem keeps currencyCode as an int, so
     * matching rows across the two needs a conversion.
     */
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    /**
     * The key is spelled "currencyShortedDescription" in the JSON, and the annotation must match
     * that spelling exactly.
     */
    @SerializedName("currencyShortedDescription")
    @Expose
    private String currencyShortedDescription;
    @SerializedName("currencySwiftCode")
    @Expose
    private String currencySwiftCode;
    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public String getCurrencySwiftCode() {
        return currencySwiftCode;
    }

    public void setCurrencySwiftCode(String currencySwiftCode) {
        this.currencySwiftCode = currencySwiftCode;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }



}
