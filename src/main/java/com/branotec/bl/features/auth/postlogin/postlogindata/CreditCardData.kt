/*
 * Holds one card charge (date, amount, currency code and two currency texts) as nullable values
 * and carries it across Android Parcel boundaries. writeToParcel writes the five values in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must change
 * together. The nullable Int code is written as a presence flag followed by the value, while the
 * strings rely on writeString and readString keeping null.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class CreditCardData constructor(
    val debitDate: String? = null,

    val debitAmount: String? = null,

    val debitCurrencyCode: Int? = null,

    var debitCurrencyTextExplanation: String? = null,

    private val debitCurrencyDescription: String? = null): Parcelable {

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(debitDate)
        out.writeString(debitAmount)
        // presence flag precedes the nullable currency code
        if (debitCurrencyCode == null) out.writeInt(0) else {
            out.writeInt(1)
            // The smart cast to Int holds because debitCurrencyCode is a val, so it cannot change
            // after the null check.
            out.writeInt(debitCurrencyCode)
        }
        out.writeString(debitCurrencyTextExplanation)
        out.writeString(debitCurrencyDescription)
    }

    /**
     * The companion is the creator itself, so CreditCardData.createFromParcel reads one card in
     * place, as CreditCardsInfo does for its lists.
     */
    companion object CREATOR : Parcelable.Creator<CreditCardData> {
        override fun createFromParcel(parcel: Parcel): CreditCardData {
            // Arguments are read in write order. For the third, flag 1 followed by 376 gives a
            // debitCurrencyCode of 376, while flag 0 gives null without reading a second int.
            return CreditCardData(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CreditCardData?> {
            return arrayOfNulls(size)
        }
    }
}
