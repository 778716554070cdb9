/*
 * Wraps one optional balance amount, kept as a string, so that it can travel inside a Parcel.
 * writeToParcel and the Parcel constructor each handle exactly that one string entry. CREATOR lets
 * the framework rebuild single instances and arrays.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class Deposits(
    val revaluatedDepositBalanceAmount: String? = null,
) : Parcelable {
    /**
     * A null amount is handled by readString itself, so no presence flag is needed here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(revaluatedDepositBalanceAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Deposits> = object : Parcelable.Creator<Deposits> {
            override fun createFromParcel(parcel: Parcel): Deposits {
                return Deposits(parcel)
            }

            override fun newArray(size: Int): Array<Deposits?> {
                return arrayOfNulls(size)
            }
        }
    }
}
