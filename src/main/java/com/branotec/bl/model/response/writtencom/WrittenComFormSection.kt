/*
 * Holds one form section (label, name, order and its fields) and flattens it into a Parcel so it
 * can travel inside WrittenComFormResponse. Values are written and read in one fixed order, and
 * each field is handed to WrittenComFormFields' writer and CREATOR.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class WrittenComFormSection(
    val label: String?,

    val name: String?,

    val order: Int?,

    val fields: ArrayList<WrittenComFormFields>?
) : Parcelable {

    // Nullable values are written behind a flag: 0 for null, 1 followed by the value
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(label)
        writeString(name)
        if (order == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // For example, an order of 3 is written as 1 then 3, while a null order is written as
            // just 0.
            writeInt(order)
        }
        if (fields == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(fields.size)
            fields.forEach { field ->
                field.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WrittenComFormSection> {
            override fun createFromParcel(parcel: Parcel) = WrittenComFormSection(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    val list = ArrayList<WrittenComFormFields>()
                    // The count written before the fields sets how many are read, so a count of 0
                    // gives an empty list rather than null.
                    repeat(parcel.readInt()) {
                        list.add(WrittenComFormFields.CREATOR.createFromParcel(parcel))
                    }
                    list
                })

            override fun newArray(size: Int): Array<WrittenComFormSection?> = arrayOfNulls(size)
        }
    }
}
