package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a deal's details: its title and its value, parcelled with the deal.
 */
public class DealPair implements Parcelable {

    public String mKey;
    public String mValue;

    public DealPair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    protected DealPair(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public static final Creator<DealPair> CREATOR = new Creator<DealPair>() {
        @Override
        public DealPair createFromParcel(Parcel in) {
            return new DealPair(in);
        }

        @Override
        public DealPair[] newArray(int size) {
            return new DealPair[size];
        }
    };
}
