/*
 * Carries a list of incoming messages with a phone number and an insarea string, and passes them
 * between Android components as a Parcel. The list is written after a one-byte marker, 0x01 for a
 * list and 0x00 for null, so the reading constructor restores a null list and an empty list as
 * different values.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IncomingMailList implements Parcelable
{
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("mails")
    @Expose
    private List<IncomingMail> mails = new ArrayList<IncomingMail>();
    @SerializedName("insarea")
    @Expose
    private String insarea;

    protected IncomingMailList(Parcel in) {
        phoneNumber = in.readString();
        if (in.readByte() == 0x01) {
            mails = new ArrayList<IncomingMail>();
            // IncomingMail's class loader lets readList find that class's CREATOR for each
            // element.
            in.readList(mails, IncomingMail.class.getClassLoader());
        } else {
            mails = null;
        }
        insarea = in.readString();
    }

    /**
     * 
     * @return The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }


    /**
     * 
     * @return The mails
     */
    public List<IncomingMail> getMails() {
        return mails;
    }


    /**
     * 
     * @return The insarea
     */
    public String getInsarea() {
        return insarea;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        if (mails == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mails);
        }
        // Written last, matching the constructor's read order.
        dest.writeString(insarea);
    }

    public static final Creator<IncomingMailList> CREATOR = new Creator<IncomingMailList>() {
        @Override
        public IncomingMailList createFromParcel(Parcel in) {
            return new IncomingMailList(in);
        }

        @Override
        public IncomingMailList[] newArray(int size) {
            return new IncomingMailList[size];
        }
    };
}
