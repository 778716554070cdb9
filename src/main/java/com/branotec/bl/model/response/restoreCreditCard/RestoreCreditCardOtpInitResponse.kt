/*
 * Holds the reply to starting the card-restore one-time-password step and writes its three
 * nullable strings to a Parcel, which CREATOR reads back to rebuild the object.
 */
package com.branotec.bl.model.response.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

data class RestoreCreditCardOtpInitResponse(
    val operationalCompanyRequestId: String? = null,
    val maskedPhoneNumber: String? = null,
    val token: String? = null,
) : Parcelable
{
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(operationalCompanyRequestId)
        out.writeString(maskedPhoneNumber)
        out.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestoreCreditCardOtpInitResponse> = object : Parcelable.Creator<RestoreCreditCardOtpInitResponse> {
            // Reads must follow the write order in writeToParcel exactly; all three fields are
            // strings, so a mismatch would swap values without raising any error.
            override fun createFromParcel(source: Parcel): RestoreCreditCardOtpInitResponse = RestoreCreditCardOtpInitResponse(
                operationalCompanyRequestId = source.readString(),
                maskedPhoneNumber = source.readString(),
                token = source.readString(),
            )
            override fun newArray(size: Int): Array<RestoreCreditCardOtpInitResponse?> = arrayOfNulls(size)
        }
    }
}
