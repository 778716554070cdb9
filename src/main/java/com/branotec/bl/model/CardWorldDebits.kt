/*
 * Carries display strings for a card's current and previous debit amounts as an Android
 * Parcelable. Every field is a nullable string. writeToParcel writes them in declaration order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class CardWorldDebits(
    val amount: String? = null,

    val title: String? = null,
    val subTitle: String? = null,
    val symbol: String? = null,

    val prevAmount: String? = null,
    val prevSubTitle: String? = null,
    val prevSymbol: String? = null,

    val validityDate: String? = null,
    val date: String? = null,
) :Parcelable{
    /** The debits as CardWorldListVM names them. */
    constructor(
        displayAmount: String? = null, amountTypeText: String? = null, amountTypeTextHeader: String? = null,
        amountDate: String? = null, displayAmountDec: String? = null, amountTypeTextHeaderDec: String? = null,
        validityDate: String? = null
    ) : this(displayAmount, amountTypeText, amountTypeTextHeader, null, displayAmountDec, amountTypeTextHeaderDec, null, validityDate, amountDate)

    /**
     * Writes all nine strings, nulls included, so every read position stays aligned with its
     * write.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        out.writeString(amount)
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(symbol)
        out.writeString(prevAmount)
        out.writeString(prevSubTitle)
        out.writeString(prevSymbol)
        out.writeString(validityDate)
        out.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardWorldDebits> = object : Parcelable.Creator<CardWorldDebits> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Nine positional arguments select the primary constructor, since the secondary
                // one takes at most seven; the reads must follow writeToParcel's order.
                CardWorldDebits(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<CardWorldDebits?> = arrayOfNulls(size)

        }
    }
}
