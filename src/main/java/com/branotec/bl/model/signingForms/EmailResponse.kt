/*
 * Wraps a single email address string and parcels it as one string, which the private constructor
 * reads back through CREATOR.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable

data class EmailResponse(
    val emailAddress: String = ""
) : Parcelable {
    private constructor(
        source: Parcel
    ) : this(
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        // emailAddress is non-null, so the constructor's readString()!! never fails on data
        // written here.
        writeString(emailAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailResponse> = object :
            Parcelable.Creator<EmailResponse> {
            override fun createFromParcel(source: Parcel): EmailResponse =
                EmailResponse(source)
            override fun newArray(size: Int): Array<EmailResponse?> = arrayOfNulls(size)
        }
    }
}
