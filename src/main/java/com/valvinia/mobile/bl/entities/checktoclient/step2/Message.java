/*
 * Holds a message with the same four keys and types as DeliveryAddressMessage: an int messageCode
 * plus a string description, type code and project code, all filled by Gson by key name.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("messageCode")
    @Expose
    private int messageCode;
    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;
    /**
     * Type and project codes are kept as String, so values such as "1" and "01" stay distinct
     * rather than being parsed into one number.
     */
    @SerializedName("messageTypeCode")
    @Expose
    private String messageTypeCode;
    @SerializedName("projectMessageCode")
    @Expose
    private String projectMessageCode;

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getProjectMessageCode() {
        return projectMessageCode;
    }

    public void setProjectMessageCode(String projectMessageCode) {
        this.projectMessageCode = projectMessageCode;
    }

}
