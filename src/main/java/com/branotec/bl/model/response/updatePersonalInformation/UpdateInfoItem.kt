/*
 * Holds one display row (icon, texts, a type code and two flags) and flattens it into an Android
 * Parcel and back; writeToParcel and CREATOR must keep one field order, since the parcel stores
 * values without names.
 */
package com.branotec.bl.model.response.updatePersonalInformation

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Codes for the type field; nothing in this class checks that type holds one of them.
 */
const val TYPE_PHONE = 1
const val TYPE_EMAIL = 2
const val TYPE_ADDRESS = 3
const val TYPE_ACCOUNT = 4
const val TYPE_HEADER = 5
const val TYPE_CLOSE = 6

data class UpdateInfoItem(
        var icon: Int = 0,
        var title: String? = null,
        var value: String? = null,
        var desc: String? = null,
        var type: Int = 0,
        var isShimmering: Boolean = false,
        var selected: Boolean? = null
) : BaseFlowResponse(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(icon)
        writeString(title)
        writeString(value)
        writeString(desc)
        writeInt(type)
        // Booleans travel as ints: true writes 1, false 0, and any nonzero reads back as true.
        writeInt((if (isShimmering) 1 else 0))
        // A null flag is written alone; otherwise a presence marker precedes the value
        val selectedValue = selected
        if (selectedValue == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (selectedValue) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateInfoItem> = object : Parcelable.Creator<UpdateInfoItem> {
            // Reads in the write order; for selected, marker 0 gives null, while markers 1 then 0
            // give false.
            override fun createFromParcel(source: Parcel): UpdateInfoItem = UpdateInfoItem(
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 }
            )
            override fun newArray(size: Int): Array<UpdateInfoItem?> = arrayOfNulls(size)
        }
    }
}
