/*
 * Maps the nested message details of a JSON response; each JsonProperty name matches its field, so
 * Jackson reads and writes these keys under the same names.
 */
package com.valvinia.mobile.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Details
 */
public class Details {

    /**
     * Held as an int, unlike IndicatingResponse.messageCode, which is a String; when the key is
     * absent the field keeps Java's default of 0.
     */
    @JsonProperty("messageCode")
    private int messageCode;
    @JsonProperty("messageDescription")
    private String messageDescription;
    @JsonProperty("messageTypeCode")
    private String messageTypeCode;
    /**
     * May arrive as an empty string, as in the sample shown in IndicatingResponse.
     */
    @JsonProperty("projectMessageCode")
    private String projectMessageCode;
    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }
    public String getMessageTypeCode() {
        return messageTypeCode;
    }
    public void setProjectMessageCode(String projectMessageCode) {
        this.projectMessageCode = projectMessageCode;
    }
    public String getProjectMessageCode() {
        return projectMessageCode;
    }
    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }
    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getMessageDescription() {
        return messageDescription;
    }
}
