/*
 * Carries one commission entry as eight strings, then two nullable ints separated by a string,
 * parcelled field by field in declaration order. The private Parcel constructor must mirror
 * writeToParcel exactly. Strings are written directly, while each nullable Int gets an int flag
 * first: 0 for null, or 1 followed by the value.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class Commissions(
    val commissionDescription: String? = null,
    val dataSign: String? = null,
    val eventCommissionRateOrAmount: String? = null,
    val bonusRateOrAmount: String? = null,
    val bonusDescription: String? = null,
    val priceListCommissionOriginDescription: String? = null,
    val nisCommissionAmount: String? = null,
    val currencyShortedDescription: String? = null,
    val commissionCollectionMethodCode: Int? = null,
    val commissionCollectionMethodDescription: String? = null,
    val commissionDetailsIndicator: Int? = null
) : Parcelable {
    /**
     * Arguments map to the primary constructor by position, so each read here must line up with
     * the write of the same property in writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commissionDescription)
        parcel.writeString(dataSign)
        parcel.writeString(eventCommissionRateOrAmount)
        parcel.writeString(bonusRateOrAmount)
        parcel.writeString(bonusDescription)
        parcel.writeString(priceListCommissionOriginDescription)
        parcel.writeString(nisCommissionAmount)
        parcel.writeString(currencyShortedDescription)
        // A flag is needed because writeInt cannot represent null. For example, a null code writes
        // just 0, while 5 writes 1 then 5, and the reader consumes the second int only when the
        // flag is nonzero.
        if (commissionCollectionMethodCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commissionCollectionMethodCode)
        }
        parcel.writeString(commissionCollectionMethodDescription)
        if (commissionDetailsIndicator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commissionDetailsIndicator)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Commissions> {
        override fun createFromParcel(parcel: Parcel): Commissions {
            return Commissions(parcel)
        }

        override fun newArray(size: Int): Array<Commissions?> {
            return arrayOfNulls(size)
        }
    }
}
