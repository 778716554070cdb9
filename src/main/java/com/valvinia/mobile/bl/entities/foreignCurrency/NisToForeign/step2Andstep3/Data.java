/*
 * Holds the data section of a Gson-parsed response, reached through ForeignCurrency2.getData().
 * Most fields are ready-made display texts from the server. A few raw values sit beside them:
 * timer and eventCommissionsTotalAmount are Integer, and metadata is a nested object. Some values
 * arrive twice, in a raw and a formatted form, and the class stores both without deriving one from
 * the other. Accessors only read and write fields, and a key missing from the JSON leaves its
 * field null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Metadata is a nested type that Gson builds from the JSON object under the metadata key; it
     * stays null when the key is absent.
     */
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("exchangeAmountFieldShortMessageText")
    @Expose
    private String exchangeAmountFieldShortMessageText;
    /**
     * Same key as in Attributes, but here a plain Integer, so the JSON value must be a whole
     * number. A nested object under this key would make Gson fail on this class.
     */
    @SerializedName("timer")
    @Expose
    private Integer timer;
    @SerializedName("currencyRateFieldShortMessageText")
    @Expose
    private String currencyRateFieldShortMessageText;
    @SerializedName("foreignCurrencyCommissionFieldShortMessageText")
    @Expose
    private String foreignCurrencyCommissionFieldShortMessageText;
    /**
     * Integer total paired with formattedEventCommissionsTotalAmount. A JSON value of 12 or 12.0
     * parses to 12, while 12.5 makes Gson throw. Code that needs the displayed text should read
     * the formatted field, since nothing here formats the number.
     */
    @SerializedName("eventCommissionsTotalAmount")
    @Expose
    private Integer eventCommissionsTotalAmount;
    /**
     * The two currency descriptions are plain strings here, unlike the nested objects that
     * Attributes uses for the same keys.
     */
    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;
    @SerializedName("currencySwiftDescription")
    @Expose
    private String currencySwiftDescription;
    @SerializedName("foreignCurrencyCommissionsTotalAmountFieldShortMessageText")
    @Expose
    private String foreignCurrencyCommissionsTotalAmountFieldShortMessageText;
    @SerializedName("foreignCurrencyCommissionNotificationMessageTextShortMessageText")
    @Expose
    private String foreignCurrencyCommissionNotificationMessageTextShortMessageText;
    /**
     * Formatted counterpart of exchangeAmountFieldShortMessageText. Both are strings filled from
     * separate keys, so they can disagree or one can be null.
     */
    @SerializedName("formattedExchangeAmountFieldShortMessageText")
    @Expose
    private String formattedExchangeAmountFieldShortMessageText;
    @SerializedName("formattedEventCommissionsTotalAmount")
    @Expose
    private String formattedEventCommissionsTotalAmount;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getExchangeAmountFieldShortMessageText() {
        return exchangeAmountFieldShortMessageText;
    }

    public void setExchangeAmountFieldShortMessageText(String exchangeAmountFieldShortMessageText) {
        this.exchangeAmountFieldShortMessageText = exchangeAmountFieldShortMessageText;
    }

    public Integer getTimer() {
        return timer;
    }

    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    public String getCurrencyRateFieldShortMessageText() {
        return currencyRateFieldShortMessageText;
    }

    public void setCurrencyRateFieldShortMessageText(String currencyRateFieldShortMessageText) {
        this.currencyRateFieldShortMessageText = currencyRateFieldShortMessageText;
    }

    public String getForeignCurrencyCommissionFieldShortMessageText() {
        return foreignCurrencyCommissionFieldShortMessageText;
    }

    public void setForeignCurrencyCommissionFieldShortMessageText(String foreignCurrencyCommissionFieldShortMessageText) {
        this.foreignCurrencyCommissionFieldShortMessageText = foreignCurrencyCommissionFieldShortMessageText;
    }

    public Integer getEventCommissionsTotalAmount() {
        return eventCommissionsTotalAmount;
    }

    public void setEventCommissionsTotalAmount(Integer eventCommissionsTotalAmount) {
        this.eventCommissionsTotalAmount = eventCommissionsTotalAmount;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencySwiftDescription() {
        return currencySwiftDescription;
    }

    public void setCurrencySwiftDescription(String currencySwiftDescription) {
        this.currencySwiftDescription = currencySwiftDescription;
    }

    public String getForeignCurrencyCommissionsTotalAmountFieldShortMessageText() {
        return foreignCurrencyCommissionsTotalAmountFieldShortMessageText;
    }

    public void setForeignCurrencyCommissionsTotalAmountFieldShortMessageText(String foreignCurrencyCommissionsTotalAmountFieldShortMessageText) {
        this.foreignCurrencyCommissionsTotalAmountFieldShortMessageText = foreignCurrencyCommissionsTotalAmountFieldShortMessageText;
    }

    public String getForeignCurrencyCommissionNotificationMessageTextShortMessageText() {
        return foreignCurrencyCommissionNotificationMessageTextShortMessageText;
    }

    public void setForeignCurrencyCommissionNotificationMessageTextShortMessageText(String foreignCurrencyCommissionNotificationMessageTextShortMessageText) {
        this.foreignCurrencyCommissionNotificationMessageTextShortMessageText = foreignCurrencyCommissionNotificationMessageTextShortMessageText;
    }

    public String getFormattedExchangeAmountFieldShortMessageText() {
        return formattedExchangeAmountFieldShortMessageText;
    }

    public void setFormattedExchangeAmountFieldShortMessageText(String formattedExchangeAmountFieldShortMessageText) {
        this.formattedExchangeAmountFieldShortMessageText = formattedExchangeAmountFieldShortMessageText;
    }

    public String getFormattedEventCommissionsTotalAmount() {
        return formattedEventCommissionsTotalAmount;
    }

    public void setFormattedEventCommissionsTotalAmount(String formattedEventCommissionsTotalAmount) {
        this.formattedEventCommissionsTotalAmount = formattedEventCommissionsTotalAmount;
    }

}
