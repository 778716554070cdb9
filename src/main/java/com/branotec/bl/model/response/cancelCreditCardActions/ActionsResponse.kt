/*
 * Holds an optional list of plastic card orders and flattens it into an Android Parcel as a
 * presence flag, then a count, then each order through PlasticCardsOrder's own writer. The CREATOR
 * reads that same sequence back in the same order.
 */
package com.branotec.bl.model.response.cancelCreditCardActions

import android.os.Parcel
import android.os.Parcelable

data class ActionsResponse(val plasticCardsOrders: List<PlasticCardsOrder>? = null) : Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list is written as flag 0 alone. A non-null list is written as flag 1 plus its
        // size, so an empty list (1, 0) stays distinct from null.
        if (plasticCardsOrders == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeInt(plasticCardsOrders.size)
            plasticCardsOrders.forEach { it.writeToParcel(out, flags)}
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActionsResponse> {

            override fun createFromParcel(parcel: Parcel): ActionsResponse {
                // This read must mirror writeToParcel step for step. Flag 0 yields null;
                // otherwise, for example, the values 1, 2 mean two orders are read one after
                // another from the parcel.
                val plasticCardsOrders: ArrayList<PlasticCardsOrder>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val plasticCardsOrdersArray = ArrayList<PlasticCardsOrder>(size)
                    for (i in 0 until size) {
                        plasticCardsOrdersArray.add(PlasticCardsOrder.CREATOR.createFromParcel(parcel))
                    }
                    plasticCardsOrdersArray
                }
                return ActionsResponse(plasticCardsOrders)
            }

            override fun newArray(size: Int): Array<ActionsResponse?> {
                return arrayOfNulls(size)
            }

        }
    }
}
