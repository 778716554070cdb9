/*
 * Carries a status response made of two dates, a counter, an unread count, a mail list and
 * treatment modes, and flattens it into a Parcel and back. writeToParcel emits the strings, a
 * flagged counter and flagged, size-prefixed lists whose elements write their own fields.
 * createFromParcel must read the identical sequence and hands each list element to that element
 * type's creator. Any field added to one side has to be added at the same position on the other.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class WrittenComStatusResponse(
    val validityDate: String?,
    val updatingDate: String?,
    val outputRecordsCounter: Int?,
    val unreadBankerEmailsQuentity: String?,
    val mails: ArrayList<WrittenComStatusItemResponse>?,
    val treatmentModes: List<TreatmentModes>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(validityDate)
        parcel.writeString(updatingDate)
        // Nullable values and lists are written as a presence flag followed by the content
        val outputRecordsCounter = this.outputRecordsCounter
        if (outputRecordsCounter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(outputRecordsCounter)
        }
        parcel.writeString(unreadBankerEmailsQuentity)
        val mails = this.mails
        if (mails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many items to decode; for
            // two mails the parcel gets 1, 2, then each mail's own fields.
            parcel.writeInt(mails.size)
            for (mail in mails) {
                mail.writeToParcel(parcel, flags)
            }
        }
        val treatmentModes = this.treatmentModes
        if (treatmentModes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(treatmentModes.size)
            for (mode in treatmentModes) {
                mode.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrittenComStatusResponse> {
        override fun createFromParcel(parcel: Parcel): WrittenComStatusResponse {
            val validityDate = parcel.readString()
            val updatingDate = parcel.readString()
            // Only a nonzero marker makes this consume a second int as the counter, mirroring the
            // write; a marker of 0 leaves the counter null.
            val outputRecordsCounter = if (parcel.readInt() == 0) null else parcel.readInt()
            val unreadBankerEmailsQuentity = parcel.readString()
            val mails: ArrayList<WrittenComStatusItemResponse>?
            if (parcel.readInt() == 0) {
                mails = null
            } else {
                val size = parcel.readInt()
                mails = ArrayList(size)
                for (index in 0 until size) {
                    // parcelableCreator obtains the item type's Parcelable creator, and each call
                    // consumes exactly one item's fields from the current parcel position.
                    mails.add(parcelableCreator<WrittenComStatusItemResponse>().createFromParcel(parcel))
                }
            }
            // Starts as null and is replaced only when the marker is nonzero; a written empty list
            // (1, 0) therefore returns as an empty list, not null.
            var treatmentModes: ArrayList<TreatmentModes>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                treatmentModes = ArrayList(size)
                for (index in 0 until size) {
                    treatmentModes.add(TreatmentModes.CREATOR.createFromParcel(parcel))
                }
            }
            return WrittenComStatusResponse(
                validityDate,
                updatingDate,
                outputRecordsCounter,
                unreadBankerEmailsQuentity,
                mails,
                treatmentModes
            )
        }

        override fun newArray(size: Int): Array<WrittenComStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
