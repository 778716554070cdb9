/*
 * Carries six values as Strings that Gson writes under the keys in @SerializedName. The
 * constructor sets all six, and the setters change them individually afterwards.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestForeignStep2 {
    @SerializedName("commissionCollectionMethodCode")
    @Expose
    private String commissionCollectionMethodCode;
    /**
     * amount is a String, so whatever text the caller passes is sent quoted and unchanged. No
     * numeric check or formatting happens here: "100.50" is written as "amount":"100.50".
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * partyComment may be null. Default Gson omits null fields from its output instead of writing
     * null.
     */
    @Expose
    @SerializedName("partyComment")
    private String partyComment;
    @Expose
    @SerializedName("foreignCurrencySellBuyCode")
    private String foreignCurrencySellBuyCode;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;
    @Expose
    @SerializedName("rateFixingCode")
    private String rateFixingCode;



    /**
     * The parameter order differs from the field order: rateFixingCode comes fifth and
     * currencyCode sixth. Because both are String, swapping those two arguments still compiles,
     * but each value is then sent under the other key.
     */
    public RequestForeignStep2(String commissionCollectionMethodCode, String amount, String partyComment, String foreignCurrencySellBuyCode,String rateFixingCode,String currencyCode) {
        this.commissionCollectionMethodCode = commissionCollectionMethodCode;
        this.amount = amount;
        this.partyComment = partyComment;
        this.foreignCurrencySellBuyCode = foreignCurrencySellBuyCode;
        this.currencyCode = currencyCode;
        this.rateFixingCode = rateFixingCode;
    }

    public void setCommissionCollectionMethodCode(String commissionCollectionMethodCode) {
        this.commissionCollectionMethodCode = commissionCollectionMethodCode;
    }

    public String getCommissionCollectionMethodCode() {
        return commissionCollectionMethodCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setForeignCurrencySellBuyCode(String foreignCurrencySellBuyCode) {
        this.foreignCurrencySellBuyCode = foreignCurrencySellBuyCode;
    }

    public String getForeignCurrencySellBuyCode() {
        return foreignCurrencySellBuyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setRateFixingCode(String rateFixingCode) {
        this.rateFixingCode = rateFixingCode;
    }

    public String getRateFixingCode() {
        return rateFixingCode;
    }


}
