/*
 * Jackson binds the cash-back section of a notifications response here: the "CBMessageEnabled"
 * flag and a list of business entries. Both fields start as null, so a JSON key that is missing
 * leaves null rather than false or an empty list.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CashBack {

    @JsonProperty("CBMessageEnabled")
    private Boolean cBMessageEnabled;
    @JsonProperty("businessList")
    private List<CashBackBusinessList> businessList = null;

    public Boolean getCBMessageEnabled() {
        return cBMessageEnabled;
    }

    public void setCBMessageEnabled(Boolean cBMessageEnabled) {
        this.cBMessageEnabled = cBMessageEnabled;
    }

    public List<CashBackBusinessList> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<CashBackBusinessList> businessList) {
        this.businessList = businessList;
    }

}
