/*
 * Parcelable container for optional attributes, links and a message list. Each field is written
 * after a 0 or 1 presence flag, and the private constructor reads them back in the same order:
 * attributes, links, messages. Any change to the write order or flags in writeToParcel must be
 * mirrored in the constructor, or every later read shifts.
 */
package com.branotec.bl.model.base.metadata

import android.os.Parcel
import android.os.Parcelable

data class Metadata(
    val attributes: Attributes? = null,
    val links: Links? = null,
    var messages: List<MetadataMessage>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Attributes.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Links.createFromParcel(parcel) else null,
        parcel.let {
            if (it.readInt() != 0) {
                // Messages are written as a count followed by the items, without per-item markers
                val size = it.readInt()
                // The list capacity comes from the written count; with a count of 2, the loop
                // reads two six-string messages.
                val list = ArrayList<MetadataMessage>(size)
                for (i in 0 until size) list.add(MetadataMessage.createFromParcel(it))
                list
            } else null }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (attributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attributes.writeToParcel(parcel, flags)
        }
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            links.writeToParcel(parcel, flags)
        }
        if (messages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes flag 1 and count 0, and reads back as an empty list, not null.
            parcel.writeInt(messages?.size ?: 0)
            messages?.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata = Metadata(parcel)

        override fun newArray(size: Int): Array<Metadata?> = arrayOfNulls(size)
    }
}
