/*
 * Holds a currency's debit total for one debit date, with current and previous amounts, and lets
 * Android carry it in a Parcel. writeToParcel writes the five fields in declaration order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.branotec.bl.model.response.cardsWorld

import android.os.Parcel
import android.os.Parcelable

data class TransactionsTotal(
    val currencyCode: String? = null,
    val debitDate: String? = null,
    val debitedInd: Boolean = false,
    val currentAmount: String? = null,
    val previousAmount: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currencyCode)
        out.writeString(debitDate)
        // Parcel has no boolean write here, so the flag goes as 1 or 0; createFromParcel treats
        // any nonzero value as true.
        out.writeInt(if (debitedInd) 1 else 0)
        out.writeString(currentAmount)
        out.writeString(previousAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionsTotal> {
        override fun createFromParcel(parcel: Parcel): TransactionsTotal {
            // Arguments are read positionally, matching writeToParcel's order.
            return TransactionsTotal(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransactionsTotal?> {
            return arrayOfNulls(size)
        }
    }

}
