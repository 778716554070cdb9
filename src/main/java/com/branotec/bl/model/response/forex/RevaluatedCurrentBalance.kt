/*
 * Lets a revaluated balance and its currency code travel between Android components by flattening
 * both fields into a Parcel and rebuilding them.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable

data class RevaluatedCurrentBalance(
    val revaluatedCurrentBalance: String? = null,
    val revaluationCurrencyCode: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(revaluatedCurrentBalance)
        // A 1 or 0 flag precedes the code so that null survives the trip; a null code writes only
        // the 0.
        revaluationCurrencyCode?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RevaluatedCurrentBalance> {
            override fun createFromParcel(parcel: Parcel): RevaluatedCurrentBalance {
                // Reads mirror the write order exactly, and a 0 flag yields null without consuming
                // another Int.
                return RevaluatedCurrentBalance(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RevaluatedCurrentBalance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
