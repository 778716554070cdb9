package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The phone prefix field of a form sent by the server: its current code, whether it is disabled
 * or hidden, and the prefixes offered.
 */
public class PhoneNumberPrefix {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("disabled")
    @Expose
    private String disabled;
    @SerializedName("hidden")
    @Expose
    private String hidden;
    @SerializedName("values")
    @Expose
    private List<Value> values;

    public String getCode() {
        return code;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getHidden() {
        return hidden;
    }

    public List<Value> getValues() {
        return values;
    }
}
