/*
 * Six feature switches read from JSON. Each boolean starts as false, so a key missing from the
 * payload leaves its switch off rather than failing.
 */
package com.valvinia.mobile.bl.entities.staticdata.business;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BusinessKeys implements Serializable{
    @JsonProperty("googleAndFbSdkEnable")
    private boolean googleAndFbSdkEnable = false;
    @JsonProperty("transfersEnabled")
    private boolean transfersEnabled = false;
    @JsonProperty("salariesEnabled")
    private boolean salariesEnabled = false;
    @JsonProperty("loansEnabled")
    private boolean loansEnabled = false;
    @JsonProperty("youTubeUrlLinkEnabled")
    private boolean youTubeUrlLinkEnabled = false;
    /**
     * The JSON key groupedTransEnabled fills this field, but it is read through
     * isGroupTransfersEnabled. The annotation, not the getter name, decides which key binds.
     */
    @JsonProperty("groupedTransEnabled")
    private boolean groupedTransEnabled = false;

    public boolean isTransfersEnabled() {
        return transfersEnabled;
    }

    public boolean isGroupTransfersEnabled() {
        return groupedTransEnabled;
    }

    public boolean isSalariesEnabled() {
        return salariesEnabled;
    }

    public boolean isLoansEnabled() {
        return loansEnabled;
    }

    public boolean isYouTubeUrlLinkEnabled() {
        return youTubeUrlLinkEnabled;
    }

    public boolean isGoogleAndFbSdkEnable() {
        return googleAndFbSdkEnable;
    }
}
