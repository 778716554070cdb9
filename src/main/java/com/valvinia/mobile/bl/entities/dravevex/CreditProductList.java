/*
 * Describes one credit product from a list decoded by Gson, with one String field per JSON key.
 * Every getter returns an empty string instead of null, so callers can display or compare values
 * without null checks. The remaining credit limit is bound to the
 * formattedLoanRemainingCreditLimitAmount key, so its getter returns display text rather than a
 * raw number.
 */
package com.valvinia.mobile.bl.entities.dravevex;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditProductList {

    /**
     * Codes stay as text. Comparing one needs no null check, since the getter never returns null,
     * but an empty string then means the key was missing.
     */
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

    @SerializedName("formattedLoanRemainingCreditLimitAmount")
    @Expose
    private String loanRemainingCreditLimitAmount;
    public String getLoanRemainingCreditLimitAmount() {
        return loanRemainingCreditLimitAmount == null ? "" : loanRemainingCreditLimitAmount;
    }


}
