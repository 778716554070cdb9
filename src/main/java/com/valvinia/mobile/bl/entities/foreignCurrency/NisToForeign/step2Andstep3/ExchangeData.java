/*
 * Carries the exchange figures of a Gson-parsed response, reached through
 * ForeignCurrency2.getExchangeData(). Raw numbers and dates (amounts, rate, value date, rate date)
 * sit beside server-formatted strings for the same values, including separate mobile-formatted
 * dates. No method converts between a raw value and its formatted twin. Each accessor reads or
 * writes one field, and absent keys leave nulls.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangeData {

    /**
     * Dates arrive as Integer values, with formattedValueDate and formattedMobileValueDate below
     * as their display strings. The class never parses or formats them, so display code should
     * take the formatted fields.
     */
    @SerializedName("valueDate")
    @Expose
    private Integer valueDate;
    /**
     * The credit amount is an Integer but the debit amount below is a Double. A debit such as
     * 371.45 parses, whereas the same fractional value under calculatedCreditEventAmount makes
     * Gson throw a JsonSyntaxException. Keep each type in line with what the server sends before
     * changing either.
     */
    @SerializedName("calculatedCreditEventAmount")
    @Expose
    private Integer calculatedCreditEventAmount;
    @SerializedName("calculatedDebitEventAmount")
    @Expose
    private Double calculatedDebitEventAmount;
    /**
     * Held as a Double, so a rate such as 3.6421 keeps only its binary floating-point
     * approximation; formattedCurrencyRate carries the server's text for display.
     */
    @SerializedName("currencyRate")
    @Expose
    private Double currencyRate;
    /**
     * rateFixingDescription has plain, formatted and detailed formatted forms, each mapped from
     * its own key and set independently.
     */
    @SerializedName("rateFixingDescription")
    @Expose
    private String rateFixingDescription;
    @SerializedName("currencyRateDate")
    @Expose
    private Integer currencyRateDate;
    @SerializedName("formattedValueDate")
    @Expose
    private String formattedValueDate;
    @SerializedName("formattedCurrencyRateDate")
    @Expose
    private String formattedCurrencyRateDate;
    /**
     * Free text passed straight through from the JSON, with no length or content checks in this
     * class.
     */
    @SerializedName("partyComment")
    @Expose
    private String partyComment;
    @SerializedName("formattedRateFixingDetailedDescription")
    @Expose
    private String formattedRateFixingDetailedDescription;
    @SerializedName("formattedRateFixingDescription")
    @Expose
    private String formattedRateFixingDescription;
    /**
     * Mobile-formatted and general formatted dates come from distinct keys, so a screen must
     * choose which form to show. Both may be null if the server omits them.
     */
    @SerializedName("formattedMobileValueDate")
    @Expose
    private String formattedMobileValueDate;
    @SerializedName("formattedMobileCurrencyRateDate")
    @Expose
    private String formattedMobileCurrencyRateDate;
    /**
     * Formatted amounts and the formatted rate are display strings; summing or comparing requires
     * the raw Double or Integer fields instead.
     */
    @SerializedName("formattedCalculatedDebitEventAmount")
    @Expose
    private String formattedCalculatedDebitEventAmount;
    @SerializedName("formattedCurrencyRate")
    @Expose
    private String formattedCurrencyRate;
    @SerializedName("formattedCalculatedCreditEventAmount")
    @Expose
    private String formattedCalculatedCreditEventAmount;


    public String getRateFixingDescription() {
        return rateFixingDescription;
    }

    public void setRateFixingDescription(String rateFixingDescription) {
        this.rateFixingDescription = rateFixingDescription;
    }

    public Double getCalculatedDebitEventAmount() {
        return calculatedDebitEventAmount;
    }

    public void setCalculatedDebitEventAmount(Double calculatedDebitEventAmount) {
        this.calculatedDebitEventAmount = calculatedDebitEventAmount;
    }

    public Integer getCalculatedCreditEventAmount() {
        return calculatedCreditEventAmount;
    }

    public void setCalculatedCreditEventAmount(Integer calculatedCreditEventAmount) {
        this.calculatedCreditEventAmount = calculatedCreditEventAmount;
    }

    public Double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(Double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public Integer getValueDate() {
        return valueDate;
    }

    public void setValueDate(Integer valueDate) {
        this.valueDate = valueDate;
    }

    public String getFormattedValueDate() {
        return formattedValueDate;
    }

    public void setFormattedValueDate(String formattedValueDate) {
        this.formattedValueDate = formattedValueDate;
    }

    public Integer getCurrencyRateDate() {
        return currencyRateDate;
    }

    public void setCurrencyRateDate(Integer currencyRateDate) {
        this.currencyRateDate = currencyRateDate;
    }

    public String getFormattedCurrencyRateDate() {
        return formattedCurrencyRateDate;
    }

    public void setFormattedCurrencyRateDate(String formattedCurrencyRateDate) {
        this.formattedCurrencyRateDate = formattedCurrencyRateDate;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getFormattedRateFixingDetailedDescription() {
        return formattedRateFixingDetailedDescription;
    }

    public void setFormattedRateFixingDetailedDescription(String formattedRateFixingDetailedDescription) {
        this.formattedRateFixingDetailedDescription = formattedRateFixingDetailedDescription;
    }

    public String getFormattedRateFixingDescription() {
        return formattedRateFixingDescription;
    }

    public void setFormattedRateFixingDescription(String formattedRateFixingDescription) {
        this.formattedRateFixingDescription = formattedRateFixingDescription;
    }

    public String getFormattedMobileValueDate() {
        return formattedMobileValueDate;
    }

    public void setFormattedMobileValueDate(String formattedMobileValueDate) {
        this.formattedMobileValueDate = formattedMobileValueDate;
    }

    public String getFormattedMobileCurrencyRateDate() {
        return formattedMobileCurrencyRateDate;
    }

    public void setFormattedMobileCurrencyRateDate(String formattedMobileCurrencyRateDate) {
        this.formattedMobileCurrencyRateDate = formattedMobileCurrencyRateDate;
    }

    public String getFormattedCalculatedDebitEventAmount() {
        return formattedCalculatedDebitEventAmount;
    }

    public void setFormattedCalculatedDebitEventAmount(String formattedCalculatedDebitEventAmount) {
        this.formattedCalculatedDebitEventAmount = formattedCalculatedDebitEventAmount;
    }

    public String getFormattedCalculatedCreditEventAmount() {
        return formattedCalculatedCreditEventAmount;
    }

    public void setFormattedCalculatedCreditEventAmount(String formattedCalculatedCreditEventAmount) {
        this.formattedCalculatedCreditEventAmount = formattedCalculatedCreditEventAmount;
    }

    public String getFormattedCurrencyRate() {
        return formattedCurrencyRate;
    }

    public void setFormattedCurrencyRate(String formattedCurrencyRate) {
        this.formattedCurrencyRate = formattedCurrencyRate;
    }

}
