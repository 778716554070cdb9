/*
 * Carries an account type code, a balance string and a nested currency record through a Parcel.
 * Writing and reading follow one fixed order: the flagged code, then the balance, then the flagged
 * nested record, so both methods must change in step.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class SpecificCurrenciesItem(
    val detailedAccountTypeCode: Int? = null,
    val currentBalance: String? = null,
    val currencyInfo: CurrencyInfo? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (detailedAccountTypeCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(detailedAccountTypeCode)
        }
        writeString(currentBalance)
        // A null currencyInfo writes only a 0. Otherwise a 1 comes before the nested record's own
        // fields, which are written inline into the same Parcel rather than as a separate
        // parcelable.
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
        val CREATOR: Parcelable.Creator<SpecificCurrenciesItem> =
            object : Parcelable.Creator<SpecificCurrenciesItem> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    SpecificCurrenciesItem(
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        if (readInt() == 0) null else CurrencyInfo.CREATOR.createFromParcel(this)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<SpecificCurrenciesItem>(size)
            }
    }
}
