/*
 * Holds a security's name, daily change percent and last rate as strings, and makes them
 * parcelable.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable

data class MyPortfolioSecurityDetailsDataList(
        val securityFullName: String? = null,
        val rateDailyChangePercent: String? = null,
        val lastRate: String? = null
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. All three are strings, so if
     * the two orders differed, values would silently land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(securityFullName)
        writeString(rateDailyChangePercent)
        writeString(lastRate)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyPortfolioSecurityDetailsDataList> {
            override fun createFromParcel(parcel: Parcel) = MyPortfolioSecurityDetailsDataList(parcel)

            override fun newArray(size: Int) = arrayOfNulls<MyPortfolioSecurityDetailsDataList?>(size)
        }
    }
}
