/*
 * Holds a phone number prefix and its numeric phone type, as Gson reads them from JSON.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneType")
    @Expose
    private int phoneType;

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public int getPhoneType() {
        return phoneType;
    }

    /**
     * Anything that prints this object through toString shows only the prefix. If the prefix is
     * unset, this returns null.
     */
    @Override
    public String toString() {
        return phoneNumberPrefix;
    }
}
