/*
 * Holds the addresses of one branch and writes them into an Android Parcel so the object can be
 * passed between components. Each address writes its own fields through GeographicAddress, one
 * after another in the same parcel.
 */
package com.branotec.bl.model.response.contactBeforeLogin

import android.os.Parcel
import android.os.Parcelable

data class Branch(val geographicAddress: List<GeographicAddress>? = null) : Parcelable {
    // List is stored as a presence flag, then its size and items
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { GeographicAddress.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = geographicAddress
        // A null list writes a single 0 and nothing more. An empty list writes 1 and then size 0,
        // so the reader can tell null from empty.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (address in list) {
                address.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Branch> {
        override fun createFromParcel(parcel: Parcel): Branch {
            return Branch(parcel)
        }

        override fun newArray(size: Int): Array<Branch?> {
            return arrayOfNulls(size)
        }
    }
}
