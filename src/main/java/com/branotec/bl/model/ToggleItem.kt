/*
 * Carries two optional toggle strings and makes them Parcelable by writing and reading them in a
 * fixed order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class ToggleItem(
        val toggleSubTitle: String? = null,
        val toggleTitle: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(toggleSubTitle)
            writeString(toggleTitle)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ToggleItem> {
        override fun createFromParcel(parcel: Parcel): ToggleItem {
            // Reads must follow the writeToParcel order, subtitle first and then title, or the two
            // fields swap.
            return ToggleItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ToggleItem?> {
            return arrayOfNulls(size)
        }
    }
}
