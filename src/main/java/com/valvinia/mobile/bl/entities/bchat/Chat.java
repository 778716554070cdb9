package com.valvinia.mobile.bl.entities.bchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message of a chat room: its text, when it was written, who wrote it, and whether the banker (operator)
 * wrote it rather than the customer. Parcelable, so that a chat's messages go with the intent that reopens it.
 */
public class Chat implements Parcelable {

    @JsonProperty("Message")
    private String Message;
    @JsonProperty("Time")
    private String Time;
    @JsonProperty("IsOper")
    private boolean IsOper;
    @JsonProperty("Sender")
    private String Sender;

    public Chat() {
    }

    protected Chat(Parcel in) {
        Message = in.readString();
        Time = in.readString();
        IsOper = in.readByte() != 0;
        Sender = in.readString();
    }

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

    public String getSender() {
        return Sender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Message);
        dest.writeString(Time);
        dest.writeByte((byte) (IsOper ? 1 : 0));
        dest.writeString(Sender);
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
