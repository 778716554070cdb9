/*
 * Carries an account type code and a currency code for serializing to JSON. Both are Strings, so
 * Gson writes them quoted, e.g. "currencyCode":"5".
 */
package com.valvinia.mobile.bl.entities.foreignCurrency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestForeignStep1 {

    @SerializedName("detailedAccountTypeCode")
    @Expose
    private String detailedAccountTypeCode;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;

    /**
     * The only constructor requires both codes. With default Gson settings, a null code is left
     * out of the JSON rather than written as null.
     */
    public RequestForeignStep1(String detailedAccountTypeCode, String currencyCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
        this.currencyCode = currencyCode;
    }

    public String getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }

    public void setDetailedAccountTypeCode(String detailedAccountTypeCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

}
