/*
 * Top-level Gson target for one response; it extends its superclass so it can be used wherever
 * that type is expected. It gathers the commissions and accounts lists, the data, executingData
 * and exchangeData sections, and three rate fixing codes. Callers parse the JSON into this type,
 * then walk down through the getters to the nested entities.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignCurrency2 extends BnhpWizardRestResponseEntity {

    /**
     * Lists start as null, and Gson replaces them only when the key is present. A response without
     * commissions or accounts therefore leaves getCommissions() or getAccounts() returning null,
     * not an empty list.
     */
    @SerializedName("commissions")
    @Expose
    private List<Commission> commissions = null;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("accounts")
    @Expose
    private List<Account> accounts = null;
    @SerializedName("executingData")
    @Expose
    private ExecutingData executingData;
    @SerializedName("exchangeData")
    @Expose
    private ExchangeData exchangeData;
    /**
     * immediateRateFixingCode and orderRateFixingCode are Strings, while rateFixingCode further
     * down is an Integer. The three come from separate keys and are not compared here.
     */
    @SerializedName("immediateRateFixingCode")
    @Expose
    private String immediateRateFixingCode;
    @SerializedName("orderRateFixingCode")
    @Expose
    private String orderRateFixingCode;

    public ExchangeData getExchangeData() {
        return exchangeData;
    }

    public void setExchangeData(ExchangeData exchangeData) {
        this.exchangeData = exchangeData;
    }

    public ExecutingData getExecutingData() {
        return executingData;
    }

    public void setExecutingData(ExecutingData executingData) {
        this.executingData = executingData;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public List<Commission> getCommissions() {
        return commissions;
    }

    public void setCommissions(List<Commission> commissions) {
        this.commissions = commissions;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared after the accessors, which makes no difference to Gson, since it maps fields by
     * annotation name, not by position.
     */
    @SerializedName("rateFixingCode")
    @Expose
    private Integer rateFixingCode;

    public Integer getRateFixingCode() {
        return rateFixingCode;
    }

    public void setRateFixingCode(Integer rateFixingCode) {
        this.rateFixingCode = rateFixingCode;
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

    public void setOrderRateFixingCode(String orderRateFixingCode) {
        this.orderRateFixingCode = orderRateFixingCode;
    }

}
