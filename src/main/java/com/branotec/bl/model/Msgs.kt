/*
 * Wraps one message description and makes it Parcelable by hand, writing and reading that single
 * string in the same order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class Msgs(
    val messageDescription: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(messageDescription)
    }

    companion object CREATOR : Parcelable.Creator<Msgs> {
        override fun createFromParcel(parcel: Parcel): Msgs {
            // The non-null assertion holds for parcels written by writeToParcel, because
            // messageDescription can never be null.
            return Msgs(parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<Msgs?> {
            return arrayOfNulls(i)
        }
    }
}
