/*
 * Top of a three-level Jackson-mapped tree: this response holds a list of SurplusesAreaList areas,
 * and each area holds a list of SurplusesProductsList products. Every numeric value is boxed, so a
 * key missing from the payload leaves null rather than 0, and unboxing it without a check throws
 * NullPointerException. Dates come as Integer values alongside ready-made formatted strings; the
 * class computes nothing and does not check that the two forms agree. Each @JsonProperty name
 * appears on the field, the getter and the setter, and Jackson joins the three into one property.
 */
package com.valvinia.mobile.bl.entities.surpluses;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson also binds any properties declared in BnhpWizardRestResponseEntity, in addition to the
 * ones here.
 */
public class SurplusesAcc extends BnhpWizardRestResponseEntity {

    @JsonProperty("dataRetrievalYear")
    private Integer dataRetrievalYear;
    /**
     * The explicit null matches the default; an absent or JSON-null "areaList" leaves it null, so
     * iterate only after a null check.
     */
    @JsonProperty("areaList")
    private List<SurplusesAreaList> areaList = null;
    /**
     * Raw and formatted variants of each date arrive as separate keys; setting one does not update
     * the other.
     */
    @JsonProperty("retrievalDate")
    private Integer retrievalDate;
    @JsonProperty("lastBusinessDay")
    private Integer lastBusinessDay;
    @JsonProperty("formattedLastBusinessDay")
    private String formattedLastBusinessDay;
    @JsonProperty("formattedRetrievalDate")
    private String formattedRetrievalDate;
    @JsonProperty("accountTotalBalanceWithoutMortgage")
    private Double accountTotalBalanceWithoutMortgage;
    @JsonProperty("retrievalMinDate")
    private Integer retrievalMinDate;
    @JsonProperty("formattedRetrievalMinDate")
    private String formattedRetrievalMinDate;
    @JsonProperty("multipleAccountsIndication")
    private Integer multipleAccountsIndication;

    /**
     * Keep this key identical on field, getter and setter; a different name on one of them would
     * make Jackson see two separate properties.
     */
    @JsonProperty("dataRetrievalYear")
    public Integer getDataRetrievalYear() {
        return dataRetrievalYear;
    }

    @JsonProperty("dataRetrievalYear")
    public void setDataRetrievalYear(Integer dataRetrievalYear) {
        this.dataRetrievalYear = dataRetrievalYear;
    }

    @JsonProperty("areaList")
    public List<SurplusesAreaList> getAreaList() {
        return areaList;
    }

    /**
     * Stores the caller's list reference as given, without copying.
     */
    @JsonProperty("areaList")
    public void setAreaList(List<SurplusesAreaList> areaList) {
        this.areaList = areaList;
    }

    @JsonProperty("retrievalDate")
    public Integer getRetrievalDate() {
        return retrievalDate;
    }

    @JsonProperty("retrievalDate")
    public void setRetrievalDate(Integer retrievalDate) {
        this.retrievalDate = retrievalDate;
    }

    @JsonProperty("lastBusinessDay")
    public Integer getLastBusinessDay() {
        return lastBusinessDay;
    }

    @JsonProperty("lastBusinessDay")
    public void setLastBusinessDay(Integer lastBusinessDay) {
        this.lastBusinessDay = lastBusinessDay;
    }

    @JsonProperty("formattedLastBusinessDay")
    public String getFormattedLastBusinessDay() {
        return formattedLastBusinessDay;
    }

    @JsonProperty("formattedLastBusinessDay")
    public void setFormattedLastBusinessDay(String formattedLastBusinessDay) {
        this.formattedLastBusinessDay = formattedLastBusinessDay;
    }

    @JsonProperty("formattedRetrievalDate")
    public String getFormattedRetrievalDate() {
        return formattedRetrievalDate;
    }

    @JsonProperty("formattedRetrievalDate")
    public void setFormattedRetrievalDate(String formattedRetrievalDate) {
        this.formattedRetrievalDate = formattedRetrievalDate;
    }

    @JsonProperty("accountTotalBalanceWithoutMortgage")
    public Double getAccountTotalBalanceWithoutMortgage() {
        return accountTotalBalanceWithoutMortgage;
    }

    @JsonProperty("accountTotalBalanceWithoutMortgage")
    public void setAccountTotalBalanceWithoutMortgage(Double accountTotalBalanceWithoutMortgage) {
        this.accountTotalBalanceWithoutMortgage = accountTotalBalanceWithoutMortgage;
    }

    @JsonProperty("retrievalMinDate")
    public Integer getRetrievalMinDate() {
        return retrievalMinDate;
    }

    @JsonProperty("retrievalMinDate")
    public void setRetrievalMinDate(Integer retrievalMinDate) {
        this.retrievalMinDate = retrievalMinDate;
    }

    @JsonProperty("formattedRetrievalMinDate")
    public String getFormattedRetrievalMinDate() {
        return formattedRetrievalMinDate;
    }

    @JsonProperty("formattedRetrievalMinDate")
    public void setFormattedRetrievalMinDate(String formattedRetrievalMinDate) {
        this.formattedRetrievalMinDate = formattedRetrievalMinDate;
    }

    /**
     * A plain Integer flag, not a boolean; the values it takes come from the payload.
     */
    @JsonProperty("multipleAccountsIndication")
    public Integer getMultipleAccountsIndication() {
        return multipleAccountsIndication;
    }

    @JsonProperty("multipleAccountsIndication")
    public void setMultipleAccountsIndication(Integer multipleAccountsIndication) {
        this.multipleAccountsIndication = multipleAccountsIndication;
    }

}
