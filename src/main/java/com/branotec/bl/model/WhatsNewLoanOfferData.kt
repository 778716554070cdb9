/*
 * Holds a loan offer for display and parcels its four fields in declaration order.
 * createFromParcel must read them back in exactly that order, with the boolean stored as the int 1
 * or 0.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class WhatsNewLoanOfferData(
    var creditTypeCode: Int = 0,
    var loanAmount: BigDecimal? = null,
    var shouldShowLoanOffer: Boolean = false,
    var loanOfferAmountAndSign: String = "",
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(creditTypeCode)
        // Written as a Serializable so that a null amount round-trips as null.
        out.writeSerializable(loanAmount)
        out.writeInt(if (shouldShowLoanOffer) 1 else 0)
        out.writeString(loanOfferAmountAndSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WhatsNewLoanOfferData> {
        override fun createFromParcel(parcel: Parcel): WhatsNewLoanOfferData {
            return WhatsNewLoanOfferData(
                parcel.readInt(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WhatsNewLoanOfferData?> {
            return arrayOfNulls(size)
        }
    }
}
