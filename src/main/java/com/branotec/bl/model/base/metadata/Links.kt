/*
 * Parcelable marker with no fields: writeToParcel writes one int and the parcel constructor reads
 * and discards one int, so the two sides stay aligned in the parcel.
 */
package com.branotec.bl.model.base.metadata

import android.os.Parcel
import android.os.Parcelable

class Links() : Parcelable {
    private constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Links> {
        override fun createFromParcel(parcel: Parcel): Links = Links(parcel)

        override fun newArray(size: Int): Array<Links?> = arrayOfNulls(size)
    }
}
