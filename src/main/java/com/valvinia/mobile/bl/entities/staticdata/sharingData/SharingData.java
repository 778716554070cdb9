/*
 * Jackson-mapped sharing settings: a numeric code, an array of permitted package names and two
 * message strings, exposed through getters only.
 */
package com.valvinia.mobile.bl.entities.staticdata.sharingData;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SharingData implements Serializable {
    /**
     * Stays 0 when the key is absent.
     */
    @JsonProperty("sharingDWHcode")
    private int sharingDWHcode;

    @JsonProperty("sharingPermittedPackages")
    private String[] sharingPermittedPackages;

    @JsonProperty("sharingNoAppAvailable")
    private String sharingNoAppAvailable;

    @JsonProperty("sharingForYourAttention")
    private String sharingForYourAttention;

    public int getSharingDWHcode() {
        return sharingDWHcode;
    }

    /**
     * Returns the array Jackson built, or null when the key is absent.
     */
    public String[] getSharingPermittedPackages() {
        return sharingPermittedPackages;
    }

    public String getSharingNoAppAvailable() {
        return sharingNoAppAvailable;
    }

    public String getSharingForYourAttention() {
        return sharingForYourAttention;
    }
}
