/*
 * Passes an optional area code and an optional description through an Android Parcel. Here the
 * code comes first, as a 0/1 presence flag followed by the value, and the description string
 * follows it. CREATOR reads in that same order.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class EducationArea(
    val educationAreaCode: Int?,
    val educationAreaDescription: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // With code 3, this writes 1, then 3, then the description. With a null code, it
            // writes 0 and then the description.
            if (this@EducationArea.educationAreaCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@EducationArea.educationAreaCode)
            }
            writeString(this@EducationArea.educationAreaDescription)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationArea> {
        override fun createFromParcel(parcel: Parcel): EducationArea {
            return EducationArea(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EducationArea?> {
            return arrayOfNulls(size)
        }
    }
}
