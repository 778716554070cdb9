/*
 * Passes an optional message text and an optional numeric code through an Android Parcel. The
 * layout is the text, then a 0/1 presence flag, then the code only when the flag is 1.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class CurrentAcademicYearMessage(
    val messageDescription: String?,
    val messageCode: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(messageDescription)
            if (messageCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(messageCode)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurrentAcademicYearMessage> {
        override fun createFromParcel(parcel: Parcel): CurrentAcademicYearMessage {
            // The reader takes the text first and then the flag. A flag of 0 yields a null code
            // and reads nothing more, and any other flag value reads the next int as the code.
            return CurrentAcademicYearMessage(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CurrentAcademicYearMessage?> {
            return arrayOfNulls(size)
        }
    }
}
