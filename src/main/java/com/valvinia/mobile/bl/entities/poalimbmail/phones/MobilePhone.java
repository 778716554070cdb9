package com.valvinia.mobile.bl.entities.poalimbmail.phones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One mobile phone of the customer, with its prefix (e.g. "050-1234567").
 */
public class MobilePhone {

    @SerializedName("phoneNumberIncludePrefix")
    @Expose
    private String phoneNumberIncludePrefix;

    public String getPhoneNumberIncludePrefix() {
        return phoneNumberIncludePrefix;
    }
}
