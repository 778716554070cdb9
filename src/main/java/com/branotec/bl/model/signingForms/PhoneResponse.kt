/*
 * Holds a phone number split into prefix and number, and parcels them as two strings in that
 * order.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable

data class PhoneResponse(
    val phoneNumberPrefix: String = "",
    val phoneNumber: String = ""
) : Parcelable {
    /**
     * Reads the prefix first and then the number, matching writeToParcel. Both are non-null
     * properties, so the !! reads hold for data this class wrote.
     */
    private constructor(
        source: Parcel
    ) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        writeString(phoneNumberPrefix)
        writeString(phoneNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneResponse> = object :
            Parcelable.Creator<PhoneResponse> {
            override fun createFromParcel(source: Parcel): PhoneResponse =
                PhoneResponse(source)
            override fun newArray(size: Int): Array<PhoneResponse?> = arrayOfNulls(size)
        }
    }
}
