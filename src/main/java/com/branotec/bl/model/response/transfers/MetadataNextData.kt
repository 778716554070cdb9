/*
 * Wraps a single optional next value and makes it Parcelable so it can be carried in Android
 * bundles or intents.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

data class MetadataNextData(var next: String? = null) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(next)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataNextData> = object : Parcelable.Creator<MetadataNextData> {
            // Reads back the one string written by writeToParcel, and a null written there comes
            // back as null.
            override fun createFromParcel(parcel: Parcel): MetadataNextData = MetadataNextData(parcel.readString())
            override fun newArray(size: Int): Array<MetadataNextData?> = arrayOfNulls(size)
        }
    }
}
