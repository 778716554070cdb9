/*
 * Wraps one message text and makes it Parcelable, so that Metadata can write lists of them element
 * by element.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class Messages(
        var messageDescription: String) : Parcelable {
    /**
     * A null string read from the parcel throws here, since the property cannot hold null.
     * writeToParcel always writes a non-null value.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Messages> {
        override fun createFromParcel(parcel: Parcel): Messages {
            return Messages(parcel)
        }

        override fun newArray(size: Int): Array<Messages?> {
            return arrayOfNulls(size)
        }
    }
}
