/*
 * Carries an optional description and two optional integer codes so Android can pass them through
 * a Parcel. writeToParcel writes the string first and then each code in declared order, and the
 * Parcel constructor reads the same sequence back. CREATOR hands that constructor to the
 * framework.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class AttributeIndications(
    val attributeIndicatingDescription: String? = null,
    val messageCode: Int?= null,
    val attributeIndicatingCode: Int? = null,
) : Parcelable {
    /**
     * Arguments run left to right, so each if reads the flag first and then the value only when
     * the flag is nonzero; a flag of 0 consumes one int and yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attributeIndicatingDescription)
        // Nullable ints are written as a presence flag followed by the value
        if (messageCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageCode)
        }
        if (attributeIndicatingCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attributeIndicatingCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * when it unparcels.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttributeIndications> = object : Parcelable.Creator<AttributeIndications> {
            override fun createFromParcel(parcel: Parcel): AttributeIndications {
                return AttributeIndications(parcel)
            }

            override fun newArray(size: Int): Array<AttributeIndications?> {
                return arrayOfNulls(size)
            }
        }
    }
}
