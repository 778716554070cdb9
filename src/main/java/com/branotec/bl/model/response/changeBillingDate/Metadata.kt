/*
 * Holds the list of messages attached to a response and writes it to a Parcel, so it can nest
 * inside CardsOwnersResponse.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class Metadata(
        var messages: List<Messages>) : Parcelable {
    // The list is written as its size followed by the elements inline
    private constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { Messages.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is non-null, so no presence flag is written. An empty list writes only 0, and
        // the constructor then builds an empty list.
        parcel.writeInt(messages.size)
        for (message in messages) {
            message.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }
}
