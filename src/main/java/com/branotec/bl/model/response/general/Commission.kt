/*
 * Holds one commission entry with tariff, amount, discount, comment and currency fields, and moves
 * it through an Android Parcel by hand. writeToParcel writes the twelve fields in declaration
 * order and CREATOR.createFromParcel reads them back in that same order, so both sides must change
 * together. Amounts are kept as strings and are not parsed here.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class Commission(
    var tariffName: String,
    var tariffValue: String,
    var eventCommissionCounter: Int,
    var eventCommissionAmount: String,
    var discountAmount: String,
    var discountSubEntitlementDescription: String?,
    var commissionCommentDescription: String?,
    var netCommissionAmount: String,
    var currencySwiftCode: String?,
    var currencyShortedDescription: String?,
    var currencyLongDescription: String?,
    var commentCodes: String?
) : Parcelable {

    /**
     * Only eventCommissionCounter uses writeInt; every other field goes through writeString, which
     * also takes the nullable ones.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tariffName)
        parcel.writeString(tariffValue)
        parcel.writeInt(eventCommissionCounter)
        parcel.writeString(eventCommissionAmount)
        parcel.writeString(discountAmount)
        parcel.writeString(discountSubEntitlementDescription)
        parcel.writeString(commissionCommentDescription)
        parcel.writeString(netCommissionAmount)
        parcel.writeString(currencySwiftCode)
        parcel.writeString(currencyShortedDescription)
        parcel.writeString(currencyLongDescription)
        parcel.writeString(commentCodes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Commission> {
        override fun createFromParcel(parcel: Parcel): Commission {
            // Reads in the exact write order; the five non-null String fields are asserted with
            // !!, so a null read in one of those places throws instead of building the object.
            return Commission(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Commission?> {
            return arrayOfNulls(size)
        }
    }

}
