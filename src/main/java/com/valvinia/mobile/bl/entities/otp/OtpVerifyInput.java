/*
 * Carries the same IP address, phone prefix and phone number as OtpSendInput, plus the
 * oneTimePassword value, for verifying a one-time password. Gson writes each field under its
 * SerializedName key, and the values can only be set through the constructor.
 */
package com.valvinia.mobile.bl.entities.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpVerifyInput {

    @SerializedName("ipAddress")
    @Expose
    private String ipAddress;
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("oneTimePassword")
    @Expose
    private String oneTimePassword;

    /**
     * All four parameters are Strings and nothing is checked, so arguments passed in the wrong
     * order compile and are stored as given.
     */
    public OtpVerifyInput(String ipAddress, String phoneNumberPrefix, String phoneNumber, String oneTimePassword) {
        this.ipAddress = ipAddress;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneNumber = phoneNumber;
        this.oneTimePassword = oneTimePassword;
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

    public String getOneTimePassword() {
        return oneTimePassword;
    }
}
