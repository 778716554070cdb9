/*
 * Holds two lists, of DeliveryOptions and MobileNumbersForSMSOptions, plus five identifier
 * strings, and can be passed through an Android Parcel. writeToParcel flattens each list as a
 * count followed by its items, then writes the five strings. createFromParcel must read values in
 * exactly that order, or later fields would pick up the wrong data.
 */
package com.branotec.bl.model.response.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.response.cancelCreditCard.DeliveryOptions

data class UpdateRestoreCardResponse(
        val deliveryOptions: ArrayList<DeliveryOptions>,
        val mobileNumbersForSMSOptions: ArrayList<MobileNumbersForSMSOptions>,
        val creditCardSerialId: String,
        val plasticCardNumberSuffix: String,
        val cardIssuingSpCode: String,
        val cardIdSP: String,
        val operationalCompanyRequestId: String

) :
    BaseFlowResponse(), Parcelable {

    override fun writeToParcel(
        parcel: Parcel, flags: Int) {
        // The size is written before the items so the reader knows how many records to rebuild; a
        // size of 2 means two DeliveryOptions records follow.
        parcel.writeInt(deliveryOptions.size)
        deliveryOptions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(mobileNumbersForSMSOptions.size)
        mobileNumbersForSMSOptions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(creditCardSerialId)
        parcel.writeString(plasticCardNumberSuffix)
        parcel.writeString(cardIssuingSpCode)
        parcel.writeString(cardIdSP)
        parcel.writeString(operationalCompanyRequestId)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UpdateRestoreCardResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateRestoreCardResponse {
            // Each repeat reads its count first, then consumes exactly that many records from the
            // current parcel position.
            return UpdateRestoreCardResponse(
                arrayListOf<DeliveryOptions>().apply { repeat(parcel.readInt()) { add(DeliveryOptions.CREATOR.createFromParcel(parcel)) } },
                arrayListOf<MobileNumbersForSMSOptions>().apply { repeat(parcel.readInt()) { add(MobileNumbersForSMSOptions.CREATOR.createFromParcel(parcel)) } },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UpdateRestoreCardResponse?> {
            return arrayOfNulls(size)
        }
    }
}
