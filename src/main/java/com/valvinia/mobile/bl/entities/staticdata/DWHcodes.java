/*
 * Holds the data-warehouse source codes read from static data; only the what's-new code is mapped.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DWHcodes implements Serializable {

    @JsonProperty("whatsNewCode")
    private String whatsNewCode;


    public DWHcodes() {
    }

    public String getWhatsNewCode() {
        return whatsNewCode;
    }
}
