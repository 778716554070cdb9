package com.valvinia.mobile.bl.entities.bchat;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message of a chat room: its text, when it was written, and whether the banker (operator)
 * wrote it rather than the customer.
 */
public class Chat {

    @JsonProperty("Message")
    private String Message;
    @JsonProperty("Time")
    private String Time;
    @JsonProperty("IsOper")
    private boolean IsOper;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public boolean isIsOper() {
        return IsOper;
    }

    public void setIsOper(boolean isOper) {
        IsOper = isOper;
    }
}
