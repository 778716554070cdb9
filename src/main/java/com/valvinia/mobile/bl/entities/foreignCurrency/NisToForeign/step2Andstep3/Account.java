/*
 * Holds one account entry from a Gson-parsed JSON response, each field bound through
 * @SerializedName to the JSON key of the same name; ForeignCurrency2 collects these entries in its
 * accounts list. The getters and setters only read and write the fields, with no checks or
 * conversion.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

    /**
     * Codes are boxed Integer, so a key missing from the JSON leaves the field null rather than 0,
     * and callers that unbox it must check for null first.
     */
    @SerializedName("detailedAccountTypeCode")
    @Expose
    private Integer detailedAccountTypeCode;
    @SerializedName("detailedAccountTypeLongDescription")
    @Expose
    private String detailedAccountTypeLongDescription;
    @SerializedName("debitCreditCode")
    @Expose
    private Integer debitCreditCode;
    /**
     * Each currency comes as a short and a long text description alongside the numeric
     * currencyCode at the end of the class; the three are stored independently and nothing here
     * keeps them consistent.
     */
    @SerializedName("currencySwiftDescription")
    @Expose
    private String currencySwiftDescription;
    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;
    @SerializedName("currencyCode")
    @Expose
    private Integer currencyCode;

    public Integer getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }

    public void setDetailedAccountTypeCode(Integer detailedAccountTypeCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
    }

    public String getDetailedAccountTypeLongDescription() {
        return detailedAccountTypeLongDescription;
    }

    public void setDetailedAccountTypeLongDescription(String detailedAccountTypeLongDescription) {
        this.detailedAccountTypeLongDescription = detailedAccountTypeLongDescription;
    }

    public Integer getDebitCreditCode() {
        return debitCreditCode;
    }

    public void setDebitCreditCode(Integer debitCreditCode) {
        this.debitCreditCode = debitCreditCode;
    }

    public String getCurrencySwiftDescription() {
        return currencySwiftDescription;
    }

    public void setCurrencySwiftDescription(String currencySwiftDescription) {
        this.currencySwiftDescription = currencySwiftDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

}
