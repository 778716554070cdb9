/*
 * A Parcelable slice with a highlight flag, a category and a float value, read back by the parcel
 * constructor in the order writeToParcel writes them.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class SlicesItem(
        var isHighlight: Boolean = false,
        var category: String? = null,
        var value: Float = 0f
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as an int, 1 for true and 0 for false; the constructor treats any
        // nonzero int as true.
        parcel.writeInt(if (isHighlight) 1 else 0)
        parcel.writeString(category)
        parcel.writeFloat(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SlicesItem> {
        override fun createFromParcel(parcel: Parcel): SlicesItem {
            return SlicesItem(parcel)
        }

        override fun newArray(size: Int): Array<SlicesItem?> {
            return arrayOfNulls(size)
        }
    }
}
