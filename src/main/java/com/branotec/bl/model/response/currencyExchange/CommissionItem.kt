/*
 * Writes two nullable strings to an Android Parcel and reads them back in the same order through
 * the private constructor that CREATOR calls.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class CommissionItem(
		val commissionCollectionMethodCode: String? = null,
		val commissionCollectionMethodDescription: String? = null
) : Parcelable{
    /**
     * Fields are read by position, so swapping the two reads would silently exchange code and
     * description with no error.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commissionCollectionMethodCode)
        parcel.writeString(commissionCollectionMethodDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommissionItem> {
        override fun createFromParcel(parcel: Parcel): CommissionItem {
            return CommissionItem(parcel)
        }

        override fun newArray(size: Int): Array<CommissionItem?> {
            return arrayOfNulls(size)
        }
    }
}
