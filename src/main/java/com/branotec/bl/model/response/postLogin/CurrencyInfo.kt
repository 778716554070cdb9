/*
 * Bundles three optional currency strings with an optional integer code and makes the whole value
 * parcelable. The write and read paths share one fixed layout: swift code, long description and
 * short description, then a flag int and the code only when the flag is 1. CREATOR rebuilds
 * instances from that layout.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class CurrencyInfo(
    val currencySwiftCode: String? = null,
    val currencyLongDescription: String? = null,
    val currencyShortedDescription: String? = null,
    val currencyCode: Int?=null
) : Parcelable {
    /**
     * The if consumes the flag before deciding, so a missing code leaves the next parcel read
     * exactly where a following object begins.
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
        val CREATOR: Parcelable.Creator<CurrencyInfo> = object : Parcelable.Creator<CurrencyInfo> {
            override fun createFromParcel(parcel: Parcel): CurrencyInfo {
                return CurrencyInfo(parcel)
            }

            override fun newArray(size: Int): Array<CurrencyInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
