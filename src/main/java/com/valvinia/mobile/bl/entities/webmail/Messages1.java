/*
 * Holds one message entry of three string fields. Gson fills the fields through their serialized
 * names, and the object travels between Android components as a Parcelable. The only constructor
 * reads from a Parcel, and writeToParcel writes the same three strings in the same order, so the
 * two must change together. Callers can only read the values, through the getters.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messages1 implements Parcelable{

    @SerializedName("messageCode")
    @Expose
    private String messageCode;
    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;
    @SerializedName("messageTypeCode")
    @Expose
    private String messageTypeCode;

    /**
     * 
     * @return
     *     The messageCode
     */
    public String getMessageCode() {
        return messageCode;
    }

    /**
     * 
     * @return
     *     The messageDescription
     */
    public String getMessageDescription() {
        return messageDescription;
    }

    /**
     * 
     * @return
     *     The messageTypeCode
     */
    public String getMessageTypeCode() {
        return messageTypeCode;
    }


    public static final Parcelable.Creator<Messages1> CREATOR = new Parcelable.Creator<Messages1>() {

        @Override
        public Messages1 createFromParcel(Parcel in) {
            return new Messages1(in);
        }

        @Override
        public Messages1[] newArray(int size) {
            return new Messages1[size];
        }
    };


    /**
     * Reads code, description and type code in the order writeToParcel writes them. Moving one
     * read shifts every later value into the wrong field, with no error, since all three are
     * strings.
     */
    protected Messages1(Parcel in) {
        messageCode = in.readString();
        messageDescription = in.readString();
        messageTypeCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageCode);
        dest.writeString(messageDescription);
        dest.writeString(messageTypeCode);
    }
}
