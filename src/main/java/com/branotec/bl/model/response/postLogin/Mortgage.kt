/*
 * Holds an optional revalued balance and payment amount as strings, parcelled as two strings in
 * declaration order.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class Mortgage(
    val revaluedBalance: String? = null,
    val paymentAmount: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(revaluedBalance)
        parcel.writeString(paymentAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mortgage> {
        override fun createFromParcel(parcel: Parcel): Mortgage {
            // The read order must mirror writeToParcel, with revaluedBalance first and then
            // paymentAmount.
            return Mortgage(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Mortgage?> {
            return arrayOfNulls(size)
        }
    }
}
