/*
 * Holds one name/value string pair so Android can carry it through a Parcel. writeToParcel and
 * CREATOR must handle the same two strings in the same order.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class ParamsItem(
    val parameterName: String? = null,
    val parameterValue: String? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(parameterName)
        writeString(parameterValue)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParamsItem> = object : Parcelable.Creator<ParamsItem> {
            // Reads the name, then the value, matching the write order; a null on either side
            // survives because writeString accepts null.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ParamsItem(
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ParamsItem>(size)
        }
    }
}
