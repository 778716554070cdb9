/*
 * Parcelable wrapper around a single IskaDetailsItem. The item goes through writeValue and
 * readValue, so it must be a type Parcel can write, and it is read back with IskaDetailsItem's
 * class loader.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.branotec.entities.transaction.IskaDetailsItem;

public class DealsDataItem implements Parcelable {

    public IskaDetailsItem mDealItem;

    public DealsDataItem(IskaDetailsItem dealItem) {
        mDealItem = dealItem;
    }

    /**
     * readValue returns Object, hence the cast; a null item written with writeValue comes back as
     * null.
     */
    protected DealsDataItem(Parcel in) {
        mDealItem = (IskaDetailsItem) in.readValue(IskaDetailsItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mDealItem);
    }

    public static final Creator<DealsDataItem> CREATOR = new Creator<DealsDataItem>() {
        @Override
        public DealsDataItem createFromParcel(Parcel in) {
            return new DealsDataItem(in);
        }

        @Override
        public DealsDataItem[] newArray(int size) {
            return new DealsDataItem[size];
        }
    };
}
