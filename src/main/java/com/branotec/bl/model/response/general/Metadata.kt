/*
 * Wraps optional Attributes and parcels them as a presence flag followed, when present, by the
 * attributes' own parcel data. Reading delegates to Attributes.CREATOR right after the flag, so
 * the two Attributes parcel methods must stay in step.
 */
package com.branotec.bl.model.response.general

import android.os.Parcelable

data class Metadata(
    val attributes: Attributes? = null
) : Parcelable {

    companion object {
        @JvmField
        public val CREATOR = object : Parcelable.Creator<Metadata> {
            // A leading int flag marks whether the attributes are present
            override fun createFromParcel(source: android.os.Parcel): Metadata = Metadata(
                if (source.readInt() == 0) null else Attributes.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: kotlin.Int): Array<Metadata?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: kotlin.Int) {
        if (attributes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The outer flags are passed through unchanged to the nested write.
            attributes.writeToParcel(dest, flags)
        }
    }
}
