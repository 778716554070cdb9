/*
 * Passes an optional message text and an optional numeric code through an Android Parcel.
 * writeToParcel writes the text, then a presence flag and the code if there is one. CREATOR reads
 * the values back in the same order, so both methods must change together.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AdmissionTerms(
    val messageDescription: String?,
    val messageCode: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(messageDescription)
            // A null code writes only 0, while code 7 writes 1 and then 7.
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

    companion object CREATOR : Parcelable.Creator<AdmissionTerms> {
        override fun createFromParcel(parcel: Parcel): AdmissionTerms {
            return AdmissionTerms(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AdmissionTerms?> {
            return arrayOfNulls(size)
        }
    }
}
