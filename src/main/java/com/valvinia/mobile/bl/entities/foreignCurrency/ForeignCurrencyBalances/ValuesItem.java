/*
 * Holds one currency entry: bank, system and currency numbers, a compound key string and three
 * descriptive strings, each bound by Gson to the JSON key in its @SerializedName. Nothing here
 * combines or checks the fields. Each accessor reads or writes one field directly.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValuesItem{

    public void setBankNumber(int bankNumber) {
        this.bankNumber = bankNumber;
    }

    public int getBankNumber() {
        return bankNumber;
    }

    public void setCurrencySwiftCode(String currencySwiftCode) {
        this.currencySwiftCode = currencySwiftCode;
    }

    public String getCurrencySwiftCode() {
        return currencySwiftCode;
    }

    public void setSystemCode(int systemCode) {
        this.systemCode = systemCode;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCompKey(String compKey) {
        this.compKey = compKey;
    }

    public String getCompKey() {
        return compKey;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Int fields such as this stay 0 when the key is missing or null, so a 0 cannot be told apart
     * from an absent value.
     */
    @SerializedName("bankNumber")
    @Expose
    private int bankNumber;

    @SerializedName("currencySwiftCode")
    @Expose
    private String currencySwiftCode;

    @SerializedName("systemCode")
    @Expose
    private int systemCode;

    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;

    /**
     * Gson turns a JSON number or boolean sent for this String into its text, so 12 becomes "12"
     * and true becomes "true".
     */
    @SerializedName("compKey")
    @Expose
    private String compKey;

    @SerializedName("currencyShortedDescription")
    @Expose
    private String currencyShortedDescription;

    /**
     * Read as an int, so a fractional value fails to parse rather than being rounded.
     */
    @SerializedName("currencyCode")
    @Expose
    private int currencyCode;
}
