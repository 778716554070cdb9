/*
 * Carries an IP address, a phone number prefix and a phone number for sending a one-time password,
 * written by Gson under the SerializedName keys. The values are fixed at construction, since there
 * are no setters.
 */
package com.valvinia.mobile.bl.entities.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpSendInput {
    @SerializedName("ipAddress")
    @Expose
    private String ipAddress;
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    /**
     * Stores the three values as given with no checks, so null or empty strings are kept; all
     * three are Strings, so swapped arguments still compile.
     */
    public OtpSendInput(String ipAddress, String phoneNumberPrefix, String phoneNumber) {
        this.ipAddress = ipAddress;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneNumber = phoneNumber;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
