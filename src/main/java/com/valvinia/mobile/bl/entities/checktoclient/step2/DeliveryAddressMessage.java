/*
 * Holds one entry of the deliveryAddressMessages list in OrderChequeBooksStep2: a numeric code, a
 * description, a type code and a project code, each bound by Gson to the key named on it.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressMessage {
    /**
     * Only messageCode is numeric and the other two codes are strings, so a missing messageCode
     * reads 0 while a missing string code reads null.
     */
    @SerializedName("messageCode")
    @Expose
    private int messageCode;
    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;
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
