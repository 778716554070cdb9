/*
 * Jackson model for the texts and timing used around an OTP dialog: two message strings and a
 * dialog time value.
 */
package com.valvinia.mobile.bl.entities.staticdata.otp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OtpAutoSms implements Serializable {

    @JsonProperty("textMsgBeforDialog")
    private String textMsgBeforDialog;

    @JsonProperty("textBlackDialog")
    private String textBlackDialog;

    /**
     * A primitive int, so a missing timeOtpDialog key yields 0 rather than null.
     */
    @JsonProperty("timeOtpDialog")
    private int timeOtpDialog;


    public int getTimeOtpDialog() {
        return timeOtpDialog;
    }

    public String getTextBlackDialog() {
        return textBlackDialog;
    }

    public String getTextMsgBeforDialog() {
        return textMsgBeforDialog;
    }
}
