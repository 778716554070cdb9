/*
 * Holds one message entry with the same three string fields and parcel layout as Messages1, but as
 * a separate type. PreMailSend and PreResponse keep each type in its own list and read each list
 * with that type's class loader. Gson fills the fields by their serialized names, and the getters
 * only read them.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messages2 implements Parcelable{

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


    public static final Parcelable.Creator<Messages2> CREATOR = new Parcelable.Creator<Messages2>() {

        @Override
        public Messages2 createFromParcel(Parcel in) {
            return new Messages2(in);
        }

        @Override
        public Messages2[] newArray(int size) {
            return new Messages2[size];
        }
    };


    /**
     * Reads the three strings in the order writeToParcel writes them. Because every field is a
     * String, a reordered read would silently swap values rather than fail.
     */
    protected Messages2(Parcel in) {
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
