package com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the order form shows the phone prefix field, with the prefix code the server proposes; disabled and hidden are "true" or "false".
 */
public class PhoneNumberPrefix {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("disabled")
    private String disabled;

    @Expose
    @SerializedName("hidden")
    private String hidden;

    public String getCode() {
        return code;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getHidden() {
        return hidden;
    }
}
