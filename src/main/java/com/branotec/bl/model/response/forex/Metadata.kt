/*
 * Wraps an optional Attributes value so it can travel in a Parcel, writing a presence flag before
 * the nested object.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable

data class Metadata(
        val attributes: Attributes? = null
) : Parcelable {
    /**
     * A 0 flag yields null attributes; otherwise Attributes.CREATOR reads the nested object from
     * the same Parcel position.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Attributes.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        attributes?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel) = Metadata(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Metadata?>(size)
        }
    }
}
