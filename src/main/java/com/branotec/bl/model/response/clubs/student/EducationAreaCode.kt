/*
 * Passes an optional code and an optional list of EducationArea through an Android Parcel. Each
 * nullable field is written as a 0/1 flag before its data. The list items are written inline
 * through EducationArea's own writeToParcel, with no class name. Reading them therefore depends on
 * EducationArea's field order staying in step.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class EducationAreaCode(
    val code: Int?,
    val values: ArrayList<EducationArea>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (code == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(code)
            }
            if (values == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count comes before the items so the reader knows how many to parse. For
                // example, two areas write 1, then 2, then each area's flag, code and description.
                writeInt(values.size)
                values.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationAreaCode> {
        override fun createFromParcel(parcel: Parcel): EducationAreaCode {
            return EducationAreaCode(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ArrayList<EducationArea>().apply {
                    // The loop reads exactly the stored count, and each item takes up its own
                    // fields. An empty list comes back as an empty ArrayList, not as null.
                    repeat(parcel.readInt()) {
                        add(EducationArea.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<EducationAreaCode?> {
            return arrayOfNulls(size)
        }
    }
}
