/*
 * Models the first step's response for a foreign-currency order and extends
 * BnhpWizardRestResponseEntity. It combines nested option objects (metadata, currency codes, rate
 * fixing codes, commission methods), scalar Strings for amounts and codes, and a list of dated
 * entries. Gson fills each field from its named key and leaves a field null when the key is
 * absent. All numeric-looking values, including amount and maxAmount, are held as raw Strings, so
 * any check or arithmetic on them needs parsing first.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignCurrency1 extends BnhpWizardRestResponseEntity {

    @SerializedName("metadata")
    @Expose
    private Metadata metadata;

    /**
     * Under this key the JSON carries a whole CurrencyCode object here, not the plain int that the
     * same key carries in ForeignAccountTypeDataListItem.
     */
    @SerializedName("currencyCode")
    @Expose
    private CurrencyCode currencyCode;

    @SerializedName("rateFixingCode")
    @Expose
    private RateFixingCode rateFixingCode;

    @SerializedName("commissionCollectionMethodCode")
    @Expose
    private CommissionCollectionMethodCode commissionCollectionMethodCode;

    @SerializedName("foreignCurrencySellBuyCode")
    @Expose
    private String foreignCurrencySellBuyCode;

    /**
     * Kept as text. Comparing it with amount as Strings gives the wrong order:
     * "1000".compareTo("999") is negative because '1' sorts before '9', so parse both values
     * before checking a limit.
     */
    @SerializedName("maxAmount")
    @Expose
    private String maxAmount;

    /**
     * No format or range is enforced here. A null, empty or non-numeric value is stored unchanged.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("partyComment")
    @Expose
    private String partyComment;

    /**
     * The initializer equals the default, so the list stays null when the key is missing. Each
     * element is one ForeignExchangDatesList entry.
     */
    @SerializedName("foreignExchangDatesList")
    @Expose
    private List<ForeignExchangDatesList> foreignExchangDatesList = null;

    /**
     * A plain String code stored beside the nested rateFixingCode object. Nothing here links it to
     * the entries of that object.
     */
    @SerializedName("immediateRateFixingCode")
    @Expose
    private String immediateRateFixingCode;

    @SerializedName("orderRateFixingCode")
    @Expose
    private String orderRateFixingCode;


    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(CurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public RateFixingCode getRateFixingCode() {
        return rateFixingCode;
    }

    public void setRateFixingCode(RateFixingCode rateFixingCode) {
        this.rateFixingCode = rateFixingCode;
    }

    /**
     * Returns the CommissionCollectionMethodCode object, or null when the JSON omitted it.
     */
    public CommissionCollectionMethodCode getCommissionCollectionMethodCode() {
        return commissionCollectionMethodCode;
    }

    public void setCommissionCollectionMethodCode(CommissionCollectionMethodCode commissionCollectionMethodCode) {
        this.commissionCollectionMethodCode = commissionCollectionMethodCode;
    }

    public String getForeignCurrencySellBuyCode() {
        return foreignCurrencySellBuyCode;
    }

    public void setForeignCurrencySellBuyCode(String foreignCurrencySellBuyCode) {
        this.foreignCurrencySellBuyCode = foreignCurrencySellBuyCode;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entity.
     */
    public List<ForeignExchangDatesList> getForeignExchangDatesList() {
        return foreignExchangDatesList;
    }

    public void setForeignExchangDatesList(List<ForeignExchangDatesList> foreignExchangDatesList) {
        this.foreignExchangDatesList = foreignExchangDatesList;
    }

    public String getImmediateRateFixingCode() {
        return immediateRateFixingCode;
    }

    public void setImmediateRateFixingCode(String immediateRateFixingCode) {
        this.immediateRateFixingCode = immediateRateFixingCode;
    }

    public String getOrderRateFixingCode() {
        return orderRateFixingCode;
    }

    /**
     * Independent of immediateRateFixingCode. Setting one leaves the other as it was.
     */
    public void setOrderRateFixingCode(String orderRateFixingCode) {
        this.orderRateFixingCode = orderRateFixingCode;
    }
}
