/*
 * Packs a portfolio switch and a total-value string into a Parcel and restores them. The nullable
 * Int is written with a presence marker before it.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class Portfolio(
    val portfolioExistSwitch: Int? = null,
    val israeliForeignSecuritiesPortfolioTotalValue: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // For a non-null value, run writes 1 and then the value. Because writeInt returns Unit,
        // the elvis branch runs only when the switch is null, and it writes a lone 0.
        portfolioExistSwitch?.run {
            writeInt(1)
            writeInt(this)
        } ?: run {
            writeInt(0)
        }
        writeString(israeliForeignSecuritiesPortfolioTotalValue)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Portfolio> = object : Parcelable.Creator<Portfolio> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                Portfolio(
                    if (readInt() == 0) null else readInt(),
                    readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Portfolio>(size)
        }
    }
}
