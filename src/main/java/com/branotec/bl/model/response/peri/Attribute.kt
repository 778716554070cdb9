/*
 * Holds four optional MetadataAttr values and moves them through an Android Parcel. writeToParcel
 * handles the fields in declaration order. For each one it writes a 0 flag for null, or a 1 flag
 * followed by the field's own parcel data. CREATOR reads the flags back in that same order, so the
 * field order and the flag scheme must stay matched on both sides.
 */
package com.branotec.bl.model.response.peri

import android.os.Parcel
import android.os.Parcelable

data class Attribute(var standingOrderAmount: MetadataAttr? = null,
                     var interestTypeDescription: MetadataAttr? = null,
                     var variableInterestDescription: MetadataAttr? = null,
                     var interestBaseDescription: MetadataAttr? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        // Each flag goes before its payload. A null standingOrderAmount writes only 0, and the
        // reader then moves straight on to the next field's flag.
        if (standingOrderAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            standingOrderAmount?.writeToParcel(dest, flags)
        }
        if (interestTypeDescription == null) {
            writeInt(0)
        } else {
            writeInt(1)
            interestTypeDescription?.writeToParcel(dest, flags)
        }
        if (variableInterestDescription == null) {
            writeInt(0)
        } else {
            writeInt(1)
            variableInterestDescription?.writeToParcel(dest, flags)
        }
        if (interestBaseDescription == null) {
            writeInt(0)
        } else {
            writeInt(1)
            interestBaseDescription?.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Attribute> {
        /**
         * Kotlin evaluates the arguments left to right, so each readInt pairs with the field
         * written at the same position. Any nonzero flag counts as present.
         */
        override fun createFromParcel(source: Parcel): Attribute = Attribute(
                if (source.readInt() == 0) null else MetadataAttr.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else MetadataAttr.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else MetadataAttr.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else MetadataAttr.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
    }

}
