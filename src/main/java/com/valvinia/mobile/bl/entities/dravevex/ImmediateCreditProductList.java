/*
 * Mirrors CreditProductList with the same keys, field names and empty-string getters, but as a
 * separate type used for LoansRouteProduct's immediateCreditProductList. Each getter returns an
 * empty string for a missing key. Because the two classes share no code, a change to one leaves
 * the other as it was.
 */
package com.valvinia.mobile.bl.entities.dravevex;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImmediateCreditProductList {

    @SerializedName("creditRequestTypeCode")
    @Expose
    private String creditRequestTypeCode;
    public String getCreditRequestTypeCode() {
        return creditRequestTypeCode == null ? "" : creditRequestTypeCode;
    }

    @SerializedName("creditProductId")
    @Expose
    private String creditProductId;
    public String getCreditProductId() {
        return creditProductId == null ? "" : creditProductId;
    }

    @SerializedName("fullProductName")
    @Expose
    private String fullProductName;
    public String getFullProductName() {
        return fullProductName == null ? "" : fullProductName;
    }

    @SerializedName("creditTypeCode")
    @Expose
    private String creditTypeCode;
    public String getCreditTypeCode() {
        return creditTypeCode == null ? "" : creditTypeCode;
    }

    @SerializedName("creditProductGroupCode")
    @Expose
    private String creditProductGroupCode;
    public String getCreditProductGroupCode() {
        return creditProductGroupCode == null ? "" : creditProductGroupCode;
    }

    @SerializedName("secondarySymbolization")
    @Expose
    private String secondarySymbolization;
    public String getSecondarySymbolization() {
        return secondarySymbolization == null ? "" : secondarySymbolization;
    }

    /**
     * Bound to the formatted key, so the getter returns display text. An empty string means the
     * key was absent.
     */
    @SerializedName("formattedLoanRemainingCreditLimitAmount")
    @Expose
    private String loanRemainingCreditLimitAmount;
    public String getLoanRemainingCreditLimitAmount() {
        return loanRemainingCreditLimitAmount == null ? "" : loanRemainingCreditLimitAmount;
    }


}
