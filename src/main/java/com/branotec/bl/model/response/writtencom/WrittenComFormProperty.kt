/*
 * Carries optional limits for a form field and copies them through a Parcel. The five strings go
 * first, then minDigit and maxDigit, each behind a presence flag, in the same order on write and
 * read.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class WrittenComFormProperty(
        val minDate: String?,
        val maxDate: String?,
        val minValue: String?,
        val maxValue: String?,
        val language: String?,
        val minDigit: Int?,
        val maxDigit: Int?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WrittenComFormProperty> {
        /**
         * For each digit count, a flag of 0 yields null without reading a value; any other flag
         * reads the next int.
         */
        override fun createFromParcel(parcel: Parcel): WrittenComFormProperty {
            return WrittenComFormProperty(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WrittenComFormProperty?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minDate)
        parcel.writeString(maxDate)
        parcel.writeString(minValue)
        parcel.writeString(maxValue)
        parcel.writeString(language)
        // minDigit = 3 writes 1 then 3, while null writes only 0.
        if (minDigit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minDigit)
        }
        if (maxDigit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxDigit)
        }
    }
}
