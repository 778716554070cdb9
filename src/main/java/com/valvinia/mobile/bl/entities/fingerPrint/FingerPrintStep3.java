/*
 * Carries one JSON reply as Gson reads it: a return code, a boolean status, a statusRunProgramCode
 * and four display texts, each with a getter and setter. No method here interprets the codes;
 * callers read them and decide.
 */
package com.valvinia.mobile.bl.entities.fingerPrint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FingerPrintStep3 {

    /**
     * Any key missing from the JSON leaves its field at the Java default: 0 for the two codes,
     * false for status and null for the texts.
     */
    @Expose
    @SerializedName("returnCode")
    private int returnCode;
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("statusRunProgramCode")
    private int statusRunProgramCode;
    /**
     * None of the four texts is checked or trimmed here, so each may be null or empty as sent.
     */
    @Expose
    @SerializedName("greetingText")
    private String greetingText;
    @Expose
    @SerializedName("announcementText")
    private String announcementText;
    @Expose
    @SerializedName("attentionText")
    private String attentionText;
    @Expose
    @SerializedName("settingsText")
    private String settingsText;

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public String getAnnouncementText() {
        return announcementText;
    }

    public void setAnnouncementText(String announcementText) {
        this.announcementText = announcementText;
    }

    public String getAttentionText() {
        return attentionText;
    }

    public void setAttentionText(String attentionText) {
        this.attentionText = attentionText;
    }

    public String getSettingsText() {
        return settingsText;
    }

    public void setSettingsText(String settingsText) {
        this.settingsText = settingsText;
    }

    public int getStatusRunProgramCode() {
        return statusRunProgramCode;
    }

    public void setStatusRunProgramCode(int statusRunProgramCode) {
        this.statusRunProgramCode = statusRunProgramCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Gson fills this from the JSON boolean "status"; the accessor uses the isX form for a boolean
     * getter.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
