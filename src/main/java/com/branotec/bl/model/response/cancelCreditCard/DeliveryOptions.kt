/*
 * Holds one delivery option as four nullable strings and makes it Parcelable, so that BranchInfo
 * can nest a list of them. writeToParcel and CREATOR handle the fields in the same fixed order.
 */
package com.branotec.bl.model.response.cancelCreditCard

import android.os.Parcel
import android.os.Parcelable

data class DeliveryOptions(val deliveryAddressTypeCode: String? = null,
                           val deliveryBranchNumber: String? = null,
                      val defaultTraitSwitch: String? = null,
                      val deliveryAddressTypeDescription: String? = null

): Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryOptions> = object : Parcelable.Creator<DeliveryOptions> {
            // Reads the four strings in writeToParcel's order. No length is stored, so the parcel
            // must already sit at the start of this record, as BranchInfo's loop ensures.
            override fun createFromParcel(parcel: Parcel) = DeliveryOptions(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<DeliveryOptions?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deliveryAddressTypeCode)
        out.writeString(deliveryBranchNumber)
        out.writeString(defaultTraitSwitch)
        out.writeString(deliveryAddressTypeDescription)
    }
}
