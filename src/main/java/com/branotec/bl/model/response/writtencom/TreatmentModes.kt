/*
 * Holds a treatment mode code and its description, both nullable. Parcelable is written by hand:
 * the two strings are written and read in constructor order.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class TreatmentModes(
    val requestTreatmentModeCode: String?,
    val requestTreatmentModeDesc: String?
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestTreatmentModeCode)
        out.writeString(requestTreatmentModeDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TreatmentModes> {
        /**
         * Reads the strings in the order writeToParcel wrote them. Swapping either side would swap
         * the code and the description.
         */
        override fun createFromParcel(parcel: Parcel): TreatmentModes {
            return TreatmentModes(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TreatmentModes?> {
            return arrayOfNulls(size)
        }
    }
}
