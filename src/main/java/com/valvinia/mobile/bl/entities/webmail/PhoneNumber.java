package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the mail form's list: a phone of the customer offered for the answer, its prefix and its number.
 */
public class PhoneNumber implements Parcelable {

    private String phoneNumberPrefix;
    private String phoneNumber;

    public PhoneNumber() {
    }

    protected PhoneNumber(Parcel in) {
        phoneNumberPrefix = in.readString();
        phoneNumber = in.readString();
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumberPrefix);
        dest.writeString(phoneNumber);
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
