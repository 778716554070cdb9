/*
 * Holds three optional currency text fields and an optional numeric code that can be passed
 * between Android components through a Parcel. writeToParcel writes the three strings in declared
 * order, followed by the code with a presence flag. The Parcel constructor must read the same
 * sequence back, and CREATOR gives the framework access to that constructor.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class CreditCurrencyInfo(
    val currencySwiftCode: String? = null,
    val currencyLongDescription: String? = null,
    val currencyShortedDescription: String? = null,
    val currencyCode: Int?=null
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes; a code of 7 arrives as the ints 1 and 7,
     * while a null code arrives as a single 0 and no second int is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencySwiftCode)
        parcel.writeString(currencyLongDescription)
        parcel.writeString(currencyShortedDescription)
        // Nullable int is written as a presence flag followed by the value
        if (currencyCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currencyCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCurrencyInfo> = object : Parcelable.Creator<CreditCurrencyInfo> {
            override fun createFromParcel(parcel: Parcel): CreditCurrencyInfo {
                return CreditCurrencyInfo(parcel)
            }

            override fun newArray(size: Int): Array<CreditCurrencyInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
