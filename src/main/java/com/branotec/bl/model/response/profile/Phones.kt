/*
 * Holds a phone number as its full text plus separate prefix and number parts, and makes it
 * Parcelable by writing the three strings in declaration order.
 */
package com.branotec.bl.model.response.profile

import android.os.Parcel
import android.os.Parcelable

data class Phones(
    val fullPhoneNumber: String? = null,
    val phoneNumberPrefix: String? = null,
    val phoneNumber: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullPhoneNumber)
        parcel.writeString(phoneNumberPrefix)
        parcel.writeString(phoneNumber)
    }

    /**
     * Zero declares that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Phones> {
        /**
         * Reads must match the write order in writeToParcel, or the fields swap values.
         */
        override fun createFromParcel(parcel: Parcel): Phones {
            return Phones(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Phones?> {
            return arrayOfNulls(size)
        }
    }

}
