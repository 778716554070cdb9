package com.valvinia.mobile.bl.entities.bchat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to opening a chat: a response code (0 when a banker took the chat) and, in Message,
 * the room's id or "NOOPER" when no banker is free.
 */
public class WizNewChat {

    @Expose
    @SerializedName("responseCode")
    public int responseCode;
    @Expose
    @SerializedName("Message")
    public String Message;
}
