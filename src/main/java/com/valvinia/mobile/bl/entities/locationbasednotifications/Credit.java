/*
 * Jackson binds the credit section of the response here: the "CRMessageEnabled" key feeds
 * creditMessageEnabled, and "businessList" holds CreditBusinessList entries. A missing key leaves
 * its field null, so the getters can return null instead of false or an empty list.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Credit {

    @JsonProperty("CRMessageEnabled")
    private Boolean creditMessageEnabled;
    @JsonProperty("businessList")
    private List<CreditBusinessList> businessList = null;

    public Boolean getCreditMessageEnabled() {
        return creditMessageEnabled;
    }

    public void setCreditMessageEnabled(Boolean creditMessageEnabled) {
        this.creditMessageEnabled = creditMessageEnabled;
    }

    public List<CreditBusinessList> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<CreditBusinessList> businessList) {
        this.businessList = businessList;
    }

}
