/*
 * Carries a card's credit limit, utilization and interest values as nullable strings and makes
 * them Parcelable. The writer stores the six fields in declaration order, and createFromParcel
 * reads them back by position into the constructor. Both must therefore list the fields in the
 * same order.
 */
package com.branotec.bl.model.response.cardsWorld

import android.os.Parcel
import android.os.Parcelable

data class CardData(
    val creditLimitAmount: String? = null,
    var creditLimitUtilizationAmount: String? = null,
    val interestRate: String? = null,
    var creditLimitUtilizationBalanceAmt: String? = null,
    val paymentInterestPercent: String? = null,
    val loanInterestPercent: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(creditLimitAmount)
        out.writeString(creditLimitUtilizationAmount)
        out.writeString(interestRate)
        out.writeString(creditLimitUtilizationBalanceAmt)
        out.writeString(paymentInterestPercent)
        out.writeString(loanInterestPercent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardData> {
        override fun createFromParcel(parcel: Parcel): CardData {
            // The arguments are positional, so each read fills the next constructor parameter in
            // declaration order, and a null string written earlier reads back as null.
            return CardData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardData?> {
            return arrayOfNulls(size)
        }
    }
}
