/*
 * Holds one rate fixing option: a code with a plain description and a business description, all
 * Strings bound by Gson from the named keys. The two descriptions are stored independently, and
 * neither is derived from the code.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateFixingCodeValues {

    @SerializedName("rateFixingDescription")
    @Expose
    private String rateFixingDescription;
    /**
     * ForeignCurrency1 also carries immediateRateFixingCode and orderRateFixingCode as Strings.
     * Matching either of them against this field needs equals rather than ==.
     */
    @SerializedName("rateFixingCode")
    @Expose
    private String rateFixingCode;
    @SerializedName("rateFixingBusinessDescription")
    @Expose
    private String rateFixingBusinessDescription;

    public String getRateFixingDescription() {
        return rateFixingDescription;
    }

    public void setRateFixingDescription(String rateFixingDescription) {
        this.rateFixingDescription = rateFixingDescription;
    }

    public String getRateFixingCode() {
        return rateFixingCode;
    }

    public void setRateFixingCode(String rateFixingCode) {
        this.rateFixingCode = rateFixingCode;
    }

    /**
     * Returns the value as received, or null when the key was absent.
     */
    public String getRateFixingBusinessDescription() {
        return rateFixingBusinessDescription;
    }

    public void setRateFixingBusinessDescription(String rateFixingBusinessDescription) {
        this.rateFixingBusinessDescription = rateFixingBusinessDescription;
    }



}
