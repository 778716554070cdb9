/*
 * Pairs a phone number prefix with a phone type. Gson fills both, and the object is passed between
 * components as a Parcelable laid out as prefix then type. Reading and writing must keep that
 * order, because both values are strings and a swap would go unnoticed.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prefix implements Parcelable{

    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneType")
    @Expose
    private String phoneType;

    /**
     * 
     * @return
     *     The phoneNumberPrefix
     */
    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    /**
     * 
     * @return
     *     The phoneType
     */
    public String getPhoneType() {
        return phoneType;
    }

    /**
     * Returns only the prefix, so text built from this object shows the prefix without the type.
     * The result is null when the prefix is null.
     */
    @Override
    public String toString(){return phoneNumberPrefix;}


    public static final Parcelable.Creator<Prefix> CREATOR = new Parcelable.Creator<Prefix>() {

        @Override
        public Prefix createFromParcel(Parcel in) {
            return new Prefix(in);
        }

        @Override
        public Prefix[] newArray(int size) {
            return new Prefix[size];
        }
    };


    protected Prefix(Parcel in) {
        phoneNumberPrefix = in.readString();
        phoneType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumberPrefix);
        dest.writeString(phoneType);
    }
}
