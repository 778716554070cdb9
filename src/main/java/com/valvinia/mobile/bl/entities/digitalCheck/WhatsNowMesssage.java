/*
 * Holds a message text with its numeric messageCode and its string type and project codes, mapped
 * by Gson from JSON keys of the same names. Unlike most classes here, it has setters, so code can
 * also build or edit one. The two code strings must be compared with equals rather than ==.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WhatsNowMesssage {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * An Integer, so it is null when the key is missing, and unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("messageCode")
    @Expose
    private Integer messageCode;

    @SerializedName("messageTypeCode")
    @Expose
    private String messageTypeCode;

    @SerializedName("projectMessageCode")
    @Expose
    private String projectMessageCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(Integer messageCode) {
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
