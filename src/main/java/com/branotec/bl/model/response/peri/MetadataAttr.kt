/*
 * A parcelable set of optional attributes in which every field may be null. Strings pass through
 * writeString and readString, which carry null themselves. Each Boolean goes through
 * writeNullableBoolean, and CREATOR undoes that two-int encoding inline in the same field order.
 */
package com.branotec.bl.model.response.peri

import android.os.Parcel
import android.os.Parcelable

data class MetadataAttr(
    var url: String? = null,
    var hidden: Boolean? = null,
    var disabled: Boolean? = null,
    var required: Boolean? = null,
    var content: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        writeNullableBoolean(out, hidden)
        writeNullableBoolean(out, disabled)
        writeNullableBoolean(out, required)
        out.writeString(content)
    }

    // Writes a presence flag (0 = null, 1 = present) followed by the value when present
    private fun writeNullableBoolean(out: Parcel, value: Boolean?) {
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // true writes 1,1, false writes 1,0, and null writes only 0.
            out.writeInt(if (value) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataAttr> = object : Parcelable.Creator<MetadataAttr> {
            // Kotlin evaluates the arguments left to right, matching the write order, and the
            // second int is read only when the flag is non-zero, so null uses one int and a value
            // uses two.
            override fun createFromParcel(parcel: Parcel) = MetadataAttr(
                parcel.readString(),
                if (parcel.readInt() == 0) null  else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null  else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null  else parcel.readInt() != 0,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<MetadataAttr?>(size)
        }
    }
}
