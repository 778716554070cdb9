/*
 * Request body carrying a card-number suffix and four identifiers for starting the
 * one-time-password restore step, made Parcelable by hand so it can be passed through an Intent or
 * Bundle. A parcel stores no field names, so writeToParcel and createFromParcel must handle the
 * same five strings in the same order.
 */
package com.branotec.bl.model.request.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

data class RestoreCardInitOTPBody(
    val plasticCardNumberSuffix: String? = null,
    var creditCardSerialId: String? = null,
    var cardIdServiceProvider: String? = null,
    var cardIssuingSpCode: String? = null,
    var operationalCompanyRequestId: String? = null
) : Parcelable {

    /**
     * Keep this order in step with the constructor arguments in createFromParcel: a new field must
     * be added at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plasticCardNumberSuffix)
        parcel.writeString(creditCardSerialId)
        parcel.writeString(cardIdServiceProvider)
        parcel.writeString(cardIssuingSpCode)
        parcel.writeString(operationalCompanyRequestId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestoreCardInitOTPBody> {
        override fun createFromParcel(parcel: Parcel): RestoreCardInitOTPBody {
            return RestoreCardInitOTPBody(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RestoreCardInitOTPBody?> {
            return arrayOfNulls(size)
        }
    }
}
