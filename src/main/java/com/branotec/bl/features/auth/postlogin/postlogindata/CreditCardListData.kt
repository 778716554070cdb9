/*
 * Wraps an optional list of CreditCardData and parcels it as a flag, a count, and then each card's
 * fields, written inline by CreditCardData.writeToParcel. The creator reads the same sequence and
 * calls CreditCardData.CREATOR once per element, so the card layout and the list layout must stay
 * in step.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class CreditCardListData(
    val relatedCharges: List<CreditCardData>? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0, so the two stay distinct
        // when read back.
        if(relatedCharges == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(relatedCharges.size)
            relatedCharges.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCardListData> {
            override fun createFromParcel(parcel: Parcel): CreditCardListData {
                // List(n) runs the creator n times in order, each reading one card from the
                // current parcel position. For example, flag 1 then count 2 reads two cards.
                return CreditCardListData(if(parcel.readInt() == 0) null else List(parcel.readInt()) { CreditCardData.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<CreditCardListData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
