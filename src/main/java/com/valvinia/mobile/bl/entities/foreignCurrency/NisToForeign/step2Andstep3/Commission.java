/*
 * Describes one commission line of a Gson-parsed response; ForeignCurrency2 holds a list of these
 * under the commissions key. Fields pair numeric codes and amounts with display texts. The
 * accessors pass values through unchanged, so null means the key was absent from the JSON.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commission {

    @SerializedName("commissionCollectionMethodCode")
    @Expose
    private Integer commissionCollectionMethodCode;
    @SerializedName("currencyShortedDescription")
    @Expose
    private String currencyShortedDescription;
    /**
     * Stored as Integer, so Gson accepts a whole JSON number such as 12 or 12.0. A value of 12.5
     * makes it throw a JsonSyntaxException, and the fromJson call fails.
     */
    @SerializedName("nisCommissionAmount")
    @Expose
    private Integer nisCommissionAmount;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value: a string becomes
     * String, a number Double, an object a LinkedTreeMap and an array an ArrayList. Callers must
     * test the type before casting.
     */
    @SerializedName("priceListCommissionOriginDescription")
    @Expose
    private Object priceListCommissionOriginDescription;
    @SerializedName("bonusDescription")
    @Expose
    private String bonusDescription;
    /**
     * This bonus field is an Integer and takes only whole values, unlike
     * eventCommissionRateOrAmount below, which is a Double and takes values such as 0.25.
     */
    @SerializedName("bonusRateOrAmount")
    @Expose
    private Integer bonusRateOrAmount;
    @SerializedName("eventCommissionRateOrAmount")
    @Expose
    private Double eventCommissionRateOrAmount;
    @SerializedName("dataSign")
    @Expose
    private String dataSign;
    @SerializedName("commissionDescription")
    @Expose
    private String commissionDescription;

    /**
     * The collection method comes both as commissionCollectionMethodCode and as this text. Gson
     * fills each from its own key, so one can be present while the other is null.
     */
    @SerializedName("commissionCollectionMethodDescription")
    @Expose
    private String commissionCollectionMethodDescription;



    /**
     * An Integer rather than a boolean, so the JSON must carry a number here; a JSON true or false
     * makes the fromJson call fail.
     */
    @SerializedName("commissionDetailsIndicator")
    @Expose
    private Integer commissionDetailsIndicator;

    public String getCommissionDescription() {
        return commissionDescription;
    }

    public void setCommissionDescription(String commissionDescription) {
        this.commissionDescription = commissionDescription;
    }

    public String getDataSign() {
        return dataSign;
    }

    public void setDataSign(String dataSign) {
        this.dataSign = dataSign;
    }

    public Double getEventCommissionRateOrAmount() {
        return eventCommissionRateOrAmount;
    }

    public void setEventCommissionRateOrAmount(Double eventCommissionRateOrAmount) {
        this.eventCommissionRateOrAmount = eventCommissionRateOrAmount;
    }

    public Integer getBonusRateOrAmount() {
        return bonusRateOrAmount;
    }

    public void setBonusRateOrAmount(Integer bonusRateOrAmount) {
        this.bonusRateOrAmount = bonusRateOrAmount;
    }

    public String getBonusDescription() {
        return bonusDescription;
    }

    public void setBonusDescription(String bonusDescription) {
        this.bonusDescription = bonusDescription;
    }

    public Object getPriceListCommissionOriginDescription() {
        return priceListCommissionOriginDescription;
    }

    public void setPriceListCommissionOriginDescription(Object priceListCommissionOriginDescription) {
        this.priceListCommissionOriginDescription = priceListCommissionOriginDescription;
    }

    public Integer getNisCommissionAmount() {
        return nisCommissionAmount;
    }

    public void setNisCommissionAmount(Integer nisCommissionAmount) {
        this.nisCommissionAmount = nisCommissionAmount;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public Integer getCommissionCollectionMethodCode() {
        return commissionCollectionMethodCode;
    }

    public void setCommissionCollectionMethodCode(Integer commissionCollectionMethodCode) {
        this.commissionCollectionMethodCode = commissionCollectionMethodCode;
    }

    public String getCommissionCollectionMethodDescription() {
        return commissionCollectionMethodDescription;
    }

    public void setCommissionCollectionMethodDescription(String commissionCollectionMethodDescription) {
        this.commissionCollectionMethodDescription = commissionCollectionMethodDescription;
    }

    public Integer getCommissionDetailsIndicator() {
        return commissionDetailsIndicator;
    }

    public void setCommissionDetailsIndicator(Integer commissionDetailsIndicator) {
        this.commissionDetailsIndicator = commissionDetailsIndicator;
    }

}
