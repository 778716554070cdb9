/*
 * Carries the list of expected transactions and moves it across an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must keep the same layout. The layout is an int flag (0 for a null
 * list, 1 otherwise), then the size and each Transactions item in turn. Because of the flag, a
 * null list comes back as null rather than as an empty list.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class WhatsExpectedResponse(
    var transactions: List<Transactions>? = null
) : BaseFlowResponse(), Parcelable {

    // Layout: presence flag, then the size and each item when the list is present
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copied to a local so the null check can smart-cast it, since a var property cannot be
        // smart-cast directly.
        val transactions = this.transactions
        if (transactions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(transactions.size)
            for (item in transactions) {
                item.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WhatsExpectedResponse> {
            override fun createFromParcel(parcel: Parcel): WhatsExpectedResponse {
                val list: ArrayList<Transactions>?
                if (parcel.readInt() == 0) {
                    list = null
                } else {
                    val size = parcel.readInt()
                    list = ArrayList(size)
                    for (i in 0 until size) {
                        // Each item is read by Transactions' own creator, in the same order the
                        // items were written.
                        list.add(Transactions.CREATOR.createFromParcel(parcel))
                    }
                }
                return WhatsExpectedResponse(list)
            }

            override fun newArray(size: Int): Array<WhatsExpectedResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
