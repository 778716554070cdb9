/*
 * Maps a mobile phone with three strings: the prefix, the number, and a form that includes the
 * prefix. Gson reads them under the exact field names.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

public class PartyMobilePhoneData {
    @Expose
    private String phoneNumberPrefix;
    /**
     * Stored apart from phoneNumberPrefix and phoneNumber, and nothing here builds it from them or
     * checks that it matches, so a caller that changes one setter must keep the others in step.
     */
    @Expose
    private String phoneNumberIncludePrefix;
    /**
     * Any of the three strings may be null when its key is absent, because there are no defaults
     * or checks.
     */
    @Expose
    private String phoneNumber;

    /**
     * @return The phoneNumberPrefix
     */
    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    /**
     * @param phoneNumberPrefix The phoneNumberPrefix
     */
    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    /**
     * @return The phoneNumberIncludePrefix
     */
    public String getPhoneNumberIncludePrefix() {
        return phoneNumberIncludePrefix;
    }

    /**
     * @param phoneNumberIncludePrefix The phoneNumberIncludePrefix
     */
    public void setPhoneNumberIncludePrefix(String phoneNumberIncludePrefix) {
        this.phoneNumberIncludePrefix = phoneNumberIncludePrefix;
    }

    /**
     * @return The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
