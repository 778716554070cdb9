/*
 * Holds an item's optional loading and padding flags plus two texts, and moves them through an
 * Android Parcel. writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel
 * reads them back in that same order, so both methods must change together or every later field is
 * read from the wrong place.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class WrittenComStatusAdapterItem(
    var loading: Boolean? = null,
    var padding: Boolean? = null,
    var text1: String? = null,
    var text2: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Boolean is written as a presence flag followed by its value
        val loading = this.loading
        if (loading == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (loading) 1 else 0)
        }
        val padding = this.padding
        if (padding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (padding) 1 else 0)
        }
        parcel.writeString(text1)
        parcel.writeString(text2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrittenComStatusAdapterItem> {
        override fun createFromParcel(parcel: Parcel): WrittenComStatusAdapterItem {
            // Each flag first reads its marker int: 0 gives null and skips the value, otherwise
            // the next int is the value, so a written pair 1, 0 comes back as false and a lone 0
            // as null.
            return WrittenComStatusAdapterItem(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WrittenComStatusAdapterItem?> {
            return arrayOfNulls(size)
        }
    }
}
