/*
 * Makes a card's national and international transaction totals Parcelable so they can pass through
 * an Android Parcel. writeToParcel writes the national list and then the international list, each
 * as a flag, a size and its items. createFromParcel reads them back in that same order, handing
 * each item to TransactionsTotal's own writer and CREATOR. Both sides must stay in step, because
 * changing the order or layout on only one side would misread every later value.
 */
package com.branotec.bl.model.response.cardsWorld

import android.os.Parcel
import android.os.Parcelable

data class CardBookedBalances(
    val nationalTransactionsTotal: ArrayList<TransactionsTotal>? = null,
    val internationalTransactionsTotal: ArrayList<TransactionsTotal>? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each list is written as a presence flag (0 = null, 1 = present), then its size and items
        val nationalTransactionsTotal = this.nationalTransactionsTotal
        if (nationalTransactionsTotal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(nationalTransactionsTotal.size)
            for (total in nationalTransactionsTotal) {
                total.writeToParcel(out, flags)
            }
        }
        // The international block starts right after the last national item, so the reader must
        // consume the whole national block first.
        val internationalTransactionsTotal = this.internationalTransactionsTotal
        if (internationalTransactionsTotal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(internationalTransactionsTotal.size)
            for (total in internationalTransactionsTotal) {
                total.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardBookedBalances> {
        override fun createFromParcel(parcel: Parcel): CardBookedBalances {
            var nationalTransactionsTotal: ArrayList<TransactionsTotal>? = null
            // A zero flag leaves the list null rather than empty, so a null list and an empty list
            // (flag 1, size 0) come back as different values.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // For example, a list of two totals is written as 1, 2 and then two item records,
                // so here size 2 presizes the list and the loop reads two items.
                nationalTransactionsTotal = ArrayList(size)
                for (index in 0 until size) {
                    nationalTransactionsTotal.add(TransactionsTotal.CREATOR.createFromParcel(parcel))
                }
            }
            var internationalTransactionsTotal: ArrayList<TransactionsTotal>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                internationalTransactionsTotal = ArrayList(size)
                for (index in 0 until size) {
                    internationalTransactionsTotal.add(TransactionsTotal.CREATOR.createFromParcel(parcel))
                }
            }
            return CardBookedBalances(nationalTransactionsTotal, internationalTransactionsTotal)
        }

        /**
         * Returns an array of the requested length with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<CardBookedBalances?> {
            return arrayOfNulls(size)
        }
    }

}
