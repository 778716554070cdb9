/*
 * Parcelable holder for six optional message strings. createFromParcel and writeToParcel use the
 * same field order. Parcel's string methods write null values and read them back as null.
 */
package com.branotec.bl.model.base.metadata

import android.os.Parcel
import android.os.Parcelable

data class MetadataMessage(
    val messageException: String? = null,
    val messageDescription: String? = null,
    val severity: String? = null,
    val messageCode: String? = null,
    val screenCommentText: String? = null,
    val messageTypeCode: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MetadataMessage> {
        override fun createFromParcel(parcel: Parcel): MetadataMessage {
            return with(parcel) {
                // The arguments are read in constructor order, matching the six writeString calls
                // below; reordering either side shifts every field.
                MetadataMessage(readString(), readString(), readString(), readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<MetadataMessage?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(messageException)
            writeString(messageDescription)
            writeString(severity)
            writeString(messageCode)
            writeString(screenCommentText)
            writeString(messageTypeCode)
        }
    }
}
