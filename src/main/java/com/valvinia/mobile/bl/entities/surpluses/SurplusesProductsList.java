/*
 * Jackson-mapped bottom level of the surpluses tree: one product inside a SurplusesAreaList, with
 * its code, description, free-text details, balances, validity date and a list of accounts. Values
 * arrive already computed: the NIS total comes as both a Double and a formatted string, the
 * validity date as an Integer plus two strings, and the share of the area total as an Integer
 * percent. Nothing here derives one form from another, so each setter changes only its own field.
 * Boxed types keep an absent key as null.
 */
package com.valvinia.mobile.bl.entities.surpluses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SurplusesProductsList {

    @JsonProperty("balanceDetailingLevelCode")
    private Integer balanceDetailingLevelCode;
    @JsonProperty("formattedNISProductTotalBalance")
    private String formattedNISProductTotalBalance;
    /**
     * Elements are untyped, so Jackson builds each JSON object as a Map, each array as a List and
     * each number as a Number subclass; callers must cast per element.
     */
    @JsonProperty("accountsList")
    private List<Object> accountsList = null;
    @JsonProperty("details")
    private String details;
    @JsonProperty("productCode")
    private Integer productCode;
    @JsonProperty("validityDate")
    private Integer validityDate;
    /**
     * The lowercase "v" in this key must match the payload exactly, because Jackson matches
     * property names case-sensitively by default.
     */
    @JsonProperty("formattedvalidityDate")
    private String formattedvalidityDate;
    /**
     * Held as an Integer, unlike the Double total below, so convert before comparing the two.
     */
    @JsonProperty("nisLimitBalanceAmount")
    private Integer nisLimitBalanceAmount;
    @JsonProperty("nisProductTotalBalance")
    private Double nisProductTotalBalance;
    /**
     * Sent as a whole-number percent; the class does not recompute it from the product and area
     * totals, so it can disagree with them if either is set by hand.
     */
    @JsonProperty("productBalancePercentFromAreaTotalBalance")
    private Integer productBalancePercentFromAreaTotalBalance;
    @JsonProperty("productDescription")
    private String productDescription;
    /**
     * A third form of the validity date alongside validityDate and formattedvalidityDate; each one
     * is set on its own.
     */
    @JsonProperty("shortValidityDate")
    private String shortValidityDate;


    @JsonProperty("productDescription")
    public String getProductDescription() {
        return productDescription;
    }

    @JsonProperty("productDescription")
    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    @JsonProperty("balanceDetailingLevelCode")
    public Integer getBalanceDetailingLevelCode() {
        return balanceDetailingLevelCode;
    }

    @JsonProperty("balanceDetailingLevelCode")
    public void setBalanceDetailingLevelCode(Integer balanceDetailingLevelCode) {
        this.balanceDetailingLevelCode = balanceDetailingLevelCode;
    }

    @JsonProperty("formattedNISProductTotalBalance")
    public String getFormattedNISProductTotalBalance() {
        return formattedNISProductTotalBalance;
    }

    @JsonProperty("formattedNISProductTotalBalance")
    public void setFormattedNISProductTotalBalance(String formattedNISProductTotalBalance) {
        this.formattedNISProductTotalBalance = formattedNISProductTotalBalance;
    }

    @JsonProperty("details")
    public String getDetails() {
        return details;
    }

    @JsonProperty("details")
    public void setDetails(String details) {
        this.details = details;
    }

    @JsonProperty("productCode")
    public Integer getProductCode() {
        return productCode;
    }

    @JsonProperty("productCode")
    public void setProductCode(Integer productCode) {
        this.productCode = productCode;
    }

    @JsonProperty("validityDate")
    public Integer getValidityDate() {
        return validityDate;
    }

    @JsonProperty("validityDate")
    public void setValidityDate(Integer validityDate) {
        this.validityDate = validityDate;
    }

    @JsonProperty("formattedvalidityDate")
    public String getFormattedvalidityDate() {
        return formattedvalidityDate;
    }

    @JsonProperty("formattedvalidityDate")
    public void setFormattedvalidityDate(String formattedvalidityDate) {
        this.formattedvalidityDate = formattedvalidityDate;
    }

    @JsonProperty("nisLimitBalanceAmount")
    public Integer getNisLimitBalanceAmount() {
        return nisLimitBalanceAmount;
    }

    @JsonProperty("nisLimitBalanceAmount")
    public void setNisLimitBalanceAmount(Integer nisLimitBalanceAmount) {
        this.nisLimitBalanceAmount = nisLimitBalanceAmount;
    }

    @JsonProperty("nisProductTotalBalance")
    public Double getNisProductTotalBalance() {
        return nisProductTotalBalance;
    }

    @JsonProperty("nisProductTotalBalance")
    public void setNisProductTotalBalance(Double nisProductTotalBalance) {
        this.nisProductTotalBalance = nisProductTotalBalance;
    }

    @JsonProperty("shortValidityDate")
    public String getShortValidityDate() {
        return shortValidityDate;
    }

    @JsonProperty("shortValidityDate")
    public void setShortValidityDate(String shortValidityDate) {
        this.shortValidityDate = shortValidityDate;
    }

    @JsonProperty("productBalancePercentFromAreaTotalBalance")
    public Integer getProductBalancePercentFromAreaTotalBalance() {
        return productBalancePercentFromAreaTotalBalance;
    }

    @JsonProperty("productBalancePercentFromAreaTotalBalance")
    public void setProductBalancePercentFromAreaTotalBalance(Integer productBalancePercentFromAreaTotalBalance) {
        this.productBalancePercentFromAreaTotalBalance = productBalancePercentFromAreaTotalBalance;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    @JsonProperty("accountsList")
    public List<Object> getAccountsList() {
        return accountsList;
    }

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @JsonProperty("accountsList")
    public void setAccountsList(List<Object> accountsList) {
        this.accountsList = accountsList;
    }

}
