/*
 * Moves a foreign currency deposit balance and its nested currency record through a Parcel. The
 * balance string goes first, then a presence flag and, when that flag is set, the nested record's
 * fields; createFromParcel reads them in the same order.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class SpecificCurrencyDepositsItem(
    val foreignCurrencyDepositCurrentBalanceAmount: String? = null,
    val currencyInfo: CurrencyInfo? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(foreignCurrencyDepositCurrentBalanceAmount)
        if (currencyInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            currencyInfo.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecificCurrencyDepositsItem> =
            object : Parcelable.Creator<SpecificCurrencyDepositsItem> {
                // The flag decides whether CurrencyInfo.CREATOR parses the bytes that follow. On a
                // 0, nothing more is read and currencyInfo stays null.
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    SpecificCurrencyDepositsItem(
                        readString(),
                        if (readInt() == 0) null else CurrencyInfo.CREATOR.createFromParcel(this)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<SpecificCurrencyDepositsItem>(size)
            }
    }
}
