package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One street of a city, as the server lists it for the address picker.
 */
public class UpdateMinhaliStreet {

    @SerializedName("streetCode")
    @Expose
    private String streetCode;
    @SerializedName("streetName")
    @Expose
    private String streetName;

    public String getStreetCode() {
        return streetCode;
    }

    public String getStreetName() {
        return streetName;
    }
}
