/*
 * Maps a JSON response that pairs an indicating code and description with a message code and a
 * nested Details object. Jackson binds each key named in a JsonProperty annotation to the matching
 * field. No method here converts or checks values, so each getter returns exactly what was bound
 * or set, or null.
 */
package com.valvinia.mobile.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *"attributeIndicatingDescription":"customer has only one account",
 "attributeIndicatingCode":"00000000012345",
 "messageCode":064,
 "details":{
 "messageCode":064,
 "messageDescription":"no account with details was found for this customer",
 "messageTypeCode":"ה",
 "projectMessageCode":""
 }

 */
public class IndicatingResponse {
    @JsonProperty("attributeIndicatingCode")
    private String attributeIndicatingCode;
    @JsonProperty("attributeIndicatingDescription")
    private String attributeIndicatingDescription;
    /**
     * Kept as a String, while Details.messageCode is an int, so the same key name is typed
     * differently at the two levels.
     */
    @JsonProperty("messageCode")
    private String messageCode;
    /**
     * Bound as a nested object; stays null when the key is absent.
     */
    @JsonProperty("details")
    private Details details;

    public void setDetails(Details details) {
        this.details = details;
    }

    public Details getDetails() {
        return details;
    }
    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageCode() {
        return messageCode;
    }
    public void setAttributeIndicatingDescription(String attributeIndicatingDescription) {
        this.attributeIndicatingDescription = attributeIndicatingDescription;
    }

    public String getAttributeIndicatingDescription() {
        return attributeIndicatingDescription;
    }
    public void setAttributeIndicatingCode(String attributeIndicatingCode) {
        this.attributeIndicatingCode = attributeIndicatingCode;
    }

    public String getAttributeIndicatingCode() {
        return attributeIndicatingCode;
    }
}
