/*
 * Pairs an optional nested RestoreCreditCardSmsFlowResponse with a card number suffix and parcels
 * both, handing the nested object to its own writeToParcel and CREATOR so that all of it shares
 * one Parcel stream.
 */
package com.branotec.bl.model.response.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

data class RestoreCreditCardSmsData(
    var data: RestoreCreditCardSmsFlowResponse? = null,
    var plasticCardNumberSuffix: String? = null
) : Parcelable
{
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 1/0 marks whether the nested response follows
        data?.also {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(plasticCardNumberSuffix)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestoreCreditCardSmsData> = object : Parcelable.Creator<RestoreCreditCardSmsData> {
            // The flag int is read before any nested fields; with flag 0 nothing more is consumed,
            // so the next readString gets the suffix.
            override fun createFromParcel(source: Parcel): RestoreCreditCardSmsData = RestoreCreditCardSmsData(
                data = if (source.readInt() == 0) null else RestoreCreditCardSmsFlowResponse.CREATOR.createFromParcel(source),
                plasticCardNumberSuffix = source.readString()
            )
            override fun newArray(size: Int): Array<RestoreCreditCardSmsData?> = arrayOfNulls(size)
        }
    }
}
