package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the mail form's list: an account of the customer offered as the mail's subject account. The screens read none of its fields, so it
 * is parcelled empty.
 */
public class Account implements Parcelable {

    public Account() {
    }

    protected Account(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
