/*
 * Pairs a phone number prefix with an int phone type, used as the element type of
 * MailingSubscriptionData's phone prefix list.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

public class PhonePrefixData {

    @Expose
    private String phoneNumberPrefix;
    @Expose
    private int phoneType;

    /**
     * Written out because declaring the two-argument constructor removes Java's implicit
     * no-argument one; Gson uses a no-argument constructor when one exists.
     */
    public PhonePrefixData() {
    }

    /**
     * Stores both values unchecked; phoneType has no set range.
     */
    public PhonePrefixData(String phoneNumberPrefix, int phoneType) {
        super();
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneType = phoneType;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }
}
