/*
 * Carries one foreign-currency balance row through an Android Parcel, and the Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable

data class ForeignCurrencyBalancesData(
        val totalRevaluatedCurrentBalance: String? = null,
        val currencyDescription: String? = null,
        val revaluationCurrencyCode: Int? = null
) : Parcelable {
    /**
     * The third value is a flag: 0 means the code was null, otherwise the next int is the code, so
     * [1, 840] gives 840.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(totalRevaluatedCurrentBalance)
        writeString(currencyDescription)
        // A null code writes only 0, so the reader must not expect a second int.
        revaluationCurrencyCode?.let {
            writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForeignCurrencyBalancesData> {
            override fun createFromParcel(parcel: Parcel) = ForeignCurrencyBalancesData(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ForeignCurrencyBalancesData?>(size)
        }
    }
}
