/*
 * Holds an English name and a Hebrew name. Parcelable is written by hand; the companion must be
 * named CREATOR so that Android can find it as the static creator field.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class ValuesList(
    val englishName: String,
    val hebrewName: String
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(englishName)
        out.writeString(hebrewName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValuesList> {
        override fun createFromParcel(parcel: Parcel): ValuesList {
            return ValuesList(
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<ValuesList?> {
            return arrayOfNulls(size)
        }
    }
}
