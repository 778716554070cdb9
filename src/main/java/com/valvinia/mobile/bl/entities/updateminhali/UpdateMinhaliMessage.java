package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of the update result, whose text the screen shows.
 */
public class UpdateMinhaliMessage {

    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;

    public String getMessageDescription() {
        return messageDescription;
    }
}
