/*
 * Models one FYI message of a DoarNet reply as Gson maps it: two code strings, a numeric message
 * code, a description and a screen text, each with a plain getter and setter.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoarNetFyiMessageItem implements Serializable {
    /**
     * The type and project codes are kept as String, so their text stays exactly as sent, while
     * messageCode is read as an int.
     */
    @Expose
    @SerializedName("messageTypeCode")
    private String messageTypeCode;
    @Expose
    @SerializedName("projectMessageCode")
    private String projectMessageCode;
    /**
     * If its key is missing, messageCode stays 0, while a missing key leaves the String fields
     * null.
     */
    @Expose
    @SerializedName("messageCode")
    private int messageCode;
    @Expose
    @SerializedName("messageDescription")
    private String messageDescription;
    @Expose
    @SerializedName("screenCommentText")
    private String screenCommentText;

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

    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getScreenCommentText() {
        return screenCommentText;
    }

    public void setScreenCommentText(String screenCommentText) {
        this.screenCommentText = screenCommentText;
    }
}
