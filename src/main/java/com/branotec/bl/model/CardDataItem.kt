/*
 * Holds a card's title, description and number, and moves them through an Android Parcel as three
 * strings in a fixed order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class CardDataItem(
    val title: String? = "",
    val description: String = "",
    val number: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CardDataItem> {
        override fun createFromParcel(parcel: Parcel): CardDataItem {
            // Description and number are asserted non-null, so a parcel holding null in those
            // slots throws, while title may come back null.
            return CardDataItem(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CardDataItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(number)
    }
}
