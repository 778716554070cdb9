/*
 * Holds a one-time code that Jackson reads from the JSON key "code" straight into the field, since
 * there is no setter, and toString puts that code into its text.
 */
package com.valvinia.mobile.bl.entities.otp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CaOtpData {

    @JsonProperty("code")
    String code;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CaOtpData code is - " + code;
    }
}
