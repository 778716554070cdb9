/*
 * Holds a general error message from static data; its getter returns the raw value, null if the
 * key is missing.
 */
package com.valvinia.mobile.bl.entities.staticdata.general;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GeneralData implements Serializable {

    @JsonProperty("tempErrorMessage")
    private String tempErrorMessage;

    public String getTempErrorMessage() {
        return tempErrorMessage;
    }
}
