/*
 * Holds an event status code and its optional description and makes them Parcelable, writing and
 * reading the two fields in the same order so that a parcel round trip rebuilds an equal value.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

data class CodeValue(
        val eventStatusCode: Int = 0,
        val eventTypeDescription: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CodeValue> {
            override fun createFromParcel(parcel: Parcel): CodeValue {
                // Reads must follow the write order in writeToParcel: the int first, then the
                // nullable string.
                return CodeValue(eventStatusCode = parcel.readInt(), eventTypeDescription = parcel.readString())
            }

            override fun newArray(size: Int): Array<CodeValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(eventStatusCode)
            writeString(eventTypeDescription)
        }
    }
}
