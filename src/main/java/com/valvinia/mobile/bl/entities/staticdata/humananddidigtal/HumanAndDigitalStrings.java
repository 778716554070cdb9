/*
 * Carries the branch opening details text from static data, read by Jackson under the
 * "branchOpeningDetails" key; the getter returns null when absent.
 */
package com.valvinia.mobile.bl.entities.staticdata.humananddidigtal;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HumanAndDigitalStrings implements Serializable {

    @JsonProperty("branchOpeningDetails")
    private String branchOpeningDetails;

    public String getBranchOpeningDetails() {
        return branchOpeningDetails;
    }
}
