/*
 * Groups nine nested objects, each bound by Gson to the JSON key in its @SerializedName, and
 * exposes them through plain getters and setters. Of the wrapper types it holds, five carry a
 * single String named hidden and two carry a single String named disabled, so each flag arrives as
 * text rather than as a boolean. The class keeps the references it is given and returns the same
 * instances, so a change made through one holder is seen by every caller that shares it.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes{

    public void setOriginalEventKey(OriginalEventKey originalEventKey) {
        this.originalEventKey = originalEventKey;
    }

    public OriginalEventKey getOriginalEventKey() {
        return originalEventKey;
    }

    public void setContraBranchNumber(ContraBranchNumber contraBranchNumber) {
        this.contraBranchNumber = contraBranchNumber;
    }

    public ContraBranchNumber getContraBranchNumber() {
        return contraBranchNumber;
    }

    public void setContraBankNumber(ContraBankNumber contraBankNumber) {
        this.contraBankNumber = contraBankNumber;
    }

    public ContraBankNumber getContraBankNumber() {
        return contraBankNumber;
    }

    public void setContraAccountNumber(ContraAccountNumber contraAccountNumber) {
        this.contraAccountNumber = contraAccountNumber;
    }

    public ContraAccountNumber getContraAccountNumber() {
        return contraAccountNumber;
    }

    public void setDataGroupCode(DataGroupCode dataGroupCode) {
        this.dataGroupCode = dataGroupCode;
    }

    public DataGroupCode getDataGroupCode() {
        return dataGroupCode;
    }

    public void setContraAccountFieldNameLable(ContraAccountFieldNameLable contraAccountFieldNameLable) {
        this.contraAccountFieldNameLable = contraAccountFieldNameLable;
    }

    public ContraAccountFieldNameLable getContraAccountFieldNameLable() {
        return contraAccountFieldNameLable;
    }

    public void setCurrencyRate(CurrencyRate currencyRate) {
        this.currencyRate = currencyRate;
    }

    public CurrencyRate getCurrencyRate() {
        return currencyRate;
    }

    public void setContraCurrencyCode(ContraCurrencyCode contraCurrencyCode) {
        this.contraCurrencyCode = contraCurrencyCode;
    }

    public ContraCurrencyCode getContraCurrencyCode() {
        return contraCurrencyCode;
    }

    public void setRateFixingCode(RateFixingCode rateFixingCode) {
        this.rateFixingCode = rateFixingCode;
    }

    public RateFixingCode getRateFixingCode() {
        return rateFixingCode;
    }

    /**
     * A key absent from the JSON leaves this field null, and the same holds for every other field
     * here, so callers must null-check before reading the nested value.
     */
    @SerializedName("originalEventKey")
    @Expose
    private OriginalEventKey originalEventKey;

    /**
     * The nested hidden value is a String, so a JSON true read into it becomes the text "true" and
     * any test must compare strings.
     */
    @SerializedName("contraBranchNumber")
    @Expose
    private ContraBranchNumber contraBranchNumber;

    @SerializedName("contraBankNumber")
    @Expose
    private ContraBankNumber contraBankNumber;

    @SerializedName("contraAccountNumber")
    @Expose
    private ContraAccountNumber contraAccountNumber;

    @SerializedName("dataGroupCode")
    @Expose
    private DataGroupCode dataGroupCode;

    @SerializedName("contraAccountFieldNameLable")
    @Expose
    private ContraAccountFieldNameLable contraAccountFieldNameLable;

    /**
     * Holds only a disabled flag, not a rate amount; CurrencyRate has no numeric field.
     */
    @SerializedName("currencyRate")
    @Expose
    private CurrencyRate currencyRate;

    @SerializedName("contraCurrencyCode")
    @Expose
    private ContraCurrencyCode contraCurrencyCode;

    @SerializedName("rateFixingCode")
    @Expose
    private RateFixingCode rateFixingCode;
}
