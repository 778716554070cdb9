/*
 * Request body with the phone details for sending a restore SMS, parcelled by hand in the same way
 * as the OTP init body. The four strings are written and read by position only.
 */
package com.branotec.bl.model.request.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

data class RestoreCardSMSBody(
    val deliveryAddressTypeCode: String?,
    val phoneNumber: String?,
    val phoneNumberPrefix: String?,
    val indexOfPhone: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryAddressTypeCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(phoneNumberPrefix)
        parcel.writeString(indexOfPhone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestoreCardSMSBody> {
        override fun createFromParcel(parcel: Parcel): RestoreCardSMSBody {
            // Arguments are matched by position. The first readString fills
            // deliveryAddressTypeCode and the last fills indexOfPhone, which mirrors the write
            // order above.
            return RestoreCardSMSBody(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RestoreCardSMSBody?> {
            return arrayOfNulls(size)
        }
    }
}
