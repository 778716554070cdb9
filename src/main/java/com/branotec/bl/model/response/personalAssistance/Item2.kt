/*
 * Holds a label with a float value and parcels them as one string followed by one float. The
 * creator reads them back in that order, so both methods must change together if a field is added.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class Item2(

    var label: String? = null,

    var value: Float = 0F

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeFloat(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item2> {
        override fun createFromParcel(parcel: Parcel): Item2 {
            return Item2(
                parcel.readString(),
                parcel.readFloat())
        }

        override fun newArray(size: Int): Array<Item2?> {
            return arrayOfNulls(size)
        }
    }
}
