/*
 * Holds one form field's description and copies it through an Android Parcel. writeToParcel writes
 * the properties in declaration order, and createFromParcel reads them back in that same order, so
 * both sides must change together. Nullable numbers, booleans, the list and the nested objects are
 * preceded by an int flag: 0 means null, and 1 means a value follows. Strings use
 * writeString/readString directly. Nested ValuesList, DependencyFields and WrittenComFormProperty
 * objects write and read their own parts inside the same stream.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class WrittenComFormFields(
        val label: String?,
        val name: String?,
        val order: Int?,
        val visualType: String?,
        val sourceType: String?,
        val sourceValues: String?,
        val values: String?,
        val valuesList: ArrayList<ValuesList>? = null,
        val isReadOnly: Boolean?,
        val defualtValue: String?,
        val type: String?,
        val isMandatory: Boolean = false,
        val comment: String?,
        val dependencyFields: DependencyFields?,
        val properties: WrittenComFormProperty?,
        ) : Parcelable{
    companion object CREATOR : Parcelable.Creator<WrittenComFormFields> {
        override fun createFromParcel(parcel: Parcel): WrittenComFormFields {
            // Kotlin evaluates constructor arguments left to right, so each read consumes the
            // stream in the order writeToParcel produced it; reordering these arguments shifts
            // every later read.
            return WrittenComFormFields(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<ValuesList>().apply {
                        // The count written before the items sets how many ValuesList entries are
                        // read, so an empty list comes back as an empty ArrayList, not null.
                        repeat(parcel.readInt()) {
                            add(ValuesList.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DependencyFields.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else WrittenComFormProperty.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WrittenComFormFields?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(name)
        // For order = 5 the stream gets 1 then 5; for null it gets only 0, and the reader then
        // skips the second readInt.
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        parcel.writeString(visualType)
        parcel.writeString(sourceType)
        parcel.writeString(sourceValues)
        parcel.writeString(values)
        if (valuesList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(valuesList.size)
            for (item in valuesList) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (isReadOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A non-null isReadOnly takes two ints: the flag 1, then 1 for true or 0 for false,
            // which the reader turns back into a boolean with != 0.
            parcel.writeInt(if (isReadOnly) 1 else 0)
        }
        parcel.writeString(defualtValue)
        parcel.writeString(type)
        // isMandatory cannot be null, so it gets no presence flag, only a single 1 or 0.
        parcel.writeInt(if (isMandatory) 1 else 0)
        parcel.writeString(comment)
        if (dependencyFields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dependencyFields.writeToParcel(parcel, flags)
        }
        if (properties == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            properties.writeToParcel(parcel, flags)
        }
    }
}
