package com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the customer's mobile phones, written with its prefix.
 */
public class MobilePhone {

    @Expose
    @SerializedName("phoneNumberIncludePrefix")
    private String phoneNumberIncludePrefix;

    public String getPhoneNumberIncludePrefix() {
        return phoneNumberIncludePrefix;
    }
}
