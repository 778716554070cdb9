package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

/**
 * Where the spam mailing is sent: an e-mail address and a phone (prefix and number); an empty
 * string leaves a channel out.
 */
public class SpamDetails {

    @Expose
    private String emailAddress;
    @Expose
    private String phoneNumber;
    @Expose
    private String phoneNumberPrefix;

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }
}
