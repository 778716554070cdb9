/*
 * Carries the HTML text blocks of the digital check section, filled by Jackson through each
 * private field's @JsonProperty key because the class has no setters.
 */
package com.valvinia.mobile.bl.entities.staticdata.digitalCheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HtmlData implements Serializable {

    @JsonProperty("legalTerms")
    private String legalTerms;

    @JsonProperty("checkDepositMyPhoneText")
    private String checkDepositMyPhoneText;

    @JsonProperty("checkDepositSenderPhoneText")
    private String checkDepositSenderPhoneText;

    @JsonProperty("checkDepositSenderPhoneInfoText")
    private String checkDepositSenderPhoneInfoText;

    /**
     * Like the other getters here, returns the raw field, so a key missing from the JSON yields
     * null rather than an empty string.
     */
    public String getLegalTerms() {
        return legalTerms;
    }

    public String getCheckDepositMyPhoneText() {
        return checkDepositMyPhoneText;
    }

    public String getCheckDepositSenderPhoneText() {
        return checkDepositSenderPhoneText;
    }

    public String getCheckDepositSenderPhoneInfoText() {
        return checkDepositSenderPhoneInfoText;
    }
}
