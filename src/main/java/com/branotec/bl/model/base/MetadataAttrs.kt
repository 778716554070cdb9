/*
 * Holds optional attributes for a piece of metadata and lets them travel between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel share one fixed field
 * order: url, then hidden, disabled and required, then content.
 */
package com.branotec.bl.model.base

import android.os.Parcel
import android.os.Parcelable

data class MetadataAttrs(
        var url: String? = null,
        var hidden: Boolean? = null,
        var disabled: Boolean? = null,
        var required: Boolean? = null,
        var content: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataAttrs> = object : Parcelable.Creator<MetadataAttrs> {
            // Each nullable Boolean is a presence flag followed by its value
            override fun createFromParcel(parcel: Parcel): MetadataAttrs = MetadataAttrs(parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString())
            // Supplies empty typed arrays when Parcelable arrays of this type are read.
            override fun newArray(size: Int): Array<MetadataAttrs?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means none of the written values are file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.url)
        // Traced encoding: null writes a single 0, true writes 1 then 1, false writes 1 then 0;
        // createFromParcel reads the second int only when the first is nonzero.
        hidden.let {
            if (it == null) out.writeInt(0) else {
                out.writeInt(1); out.writeInt(if (it) 1 else 0)
            }
        }
        disabled.let {
            if (it == null) out.writeInt(0) else {
                out.writeInt(1); out.writeInt(if (it) 1 else 0)
            }
        }
        required.let {
            if (it == null) out.writeInt(0) else {
                out.writeInt(1); out.writeInt(if (it) 1 else 0)
            }
        }
        out.writeString(this.content)
    }
}
