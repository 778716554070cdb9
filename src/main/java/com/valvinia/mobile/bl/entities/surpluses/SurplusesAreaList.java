/*
 * Jackson-mapped middle level of the surpluses tree: one balance area with its code, description,
 * detailing level, NIS total in both numeric and formatted form, and the list of
 * SurplusesProductsList products beneath it. SurplusesAcc holds a list of these. The numeric and
 * formatted totals are stored independently, with no arithmetic or formatting here.
 */
package com.valvinia.mobile.bl.entities.surpluses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SurplusesAreaList {

    /**
     * Typed as Object, so Jackson keeps whatever JSON type arrives: "12-3" becomes a String, 123
     * an Integer, a JSON object a Map and an array a List.
     */
    @JsonProperty("balanceAreaCatenatedKey")
    private Object balanceAreaCatenatedKey;
    @JsonProperty("formattedNISAreaTotalBalance")
    private String formattedNISAreaTotalBalance;
    /**
     * Null when the key is absent or null; an empty JSON array gives an empty list instead.
     */
    @JsonProperty("productsList")
    private List<SurplusesProductsList> productsList = null;
    /**
     * The same key also appears on each SurplusesProductsList, set separately at each level.
     */
    @JsonProperty("balanceDetailingLevelCode")
    private Integer balanceDetailingLevelCode;
    @JsonProperty("balanceAreaCode")
    private Integer balanceAreaCode;
    @JsonProperty("nisAreaTotalBalance")
    private Double nisAreaTotalBalance;
    @JsonProperty("balanceAreaDescription")
    private String balanceAreaDescription;

    @JsonProperty("balanceAreaDescription")
    public String getBalanceAreaDescription() {
        return balanceAreaDescription;
    }

    @JsonProperty("balanceAreaDescription")
    public void setBalanceAreaDescription(String balanceAreaDescription) {
        this.balanceAreaDescription = balanceAreaDescription;
    }

    /**
     * Callers must check the runtime type with instanceof before casting the result.
     */
    @JsonProperty("balanceAreaCatenatedKey")
    public Object getBalanceAreaCatenatedKey() {
        return balanceAreaCatenatedKey;
    }

    @JsonProperty("balanceAreaCatenatedKey")
    public void setBalanceAreaCatenatedKey(Object balanceAreaCatenatedKey) {
        this.balanceAreaCatenatedKey = balanceAreaCatenatedKey;
    }

    @JsonProperty("productsList")
    public List<SurplusesProductsList> getProductsList() {
        return productsList;
    }

    @JsonProperty("productsList")
    public void setProductsList(List<SurplusesProductsList> productsList) {
        this.productsList = productsList;
    }

    @JsonProperty("formattedNISAreaTotalBalance")
    public String getFormattedNISAreaTotalBalance() {
        return formattedNISAreaTotalBalance;
    }

    @JsonProperty("formattedNISAreaTotalBalance")
    public void setFormattedNISAreaTotalBalance(String formattedNISAreaTotalBalance) {
        this.formattedNISAreaTotalBalance = formattedNISAreaTotalBalance;
    }

    @JsonProperty("balanceDetailingLevelCode")
    public Integer getBalanceDetailingLevelCode() {
        return balanceDetailingLevelCode;
    }

    @JsonProperty("balanceDetailingLevelCode")
    public void setBalanceDetailingLevelCode(Integer balanceDetailingLevelCode) {
        this.balanceDetailingLevelCode = balanceDetailingLevelCode;
    }

    @JsonProperty("balanceAreaCode")
    public Integer getBalanceAreaCode() {
        return balanceAreaCode;
    }

    @JsonProperty("balanceAreaCode")
    public void setBalanceAreaCode(Integer balanceAreaCode) {
        this.balanceAreaCode = balanceAreaCode;
    }

    @JsonProperty("nisAreaTotalBalance")
    public Double getNisAreaTotalBalance() {
        return nisAreaTotalBalance;
    }

    /**
     * Boxed Double, so a null stays null and unboxing it to double without a check throws
     * NullPointerException.
     */
    @JsonProperty("nisAreaTotalBalance")
    public void setNisAreaTotalBalance(Double nisAreaTotalBalance) {
        this.nisAreaTotalBalance = nisAreaTotalBalance;
    }
}
