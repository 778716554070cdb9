/*
 * Carries the single commission saving text from static data; the getter returns null when the key
 * is absent.
 */
package com.valvinia.mobile.bl.entities.staticdata.general;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommissionsStrings implements Serializable {

    @JsonProperty("commissionSavingText")
    private String commissionSavingText;

    public String getCommissionSavingText() {
        return commissionSavingText;
    }

}
