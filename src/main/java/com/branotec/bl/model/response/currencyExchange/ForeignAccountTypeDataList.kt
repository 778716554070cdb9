/*
 * Holds one foreign-currency account's balances, currency codes and descriptions, plus three
 * mutable display fields, and is made Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must handle all seventeen properties in exactly the same order, so
 * adding, removing or reordering a property means changing both together.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class ForeignAccountTypeDataList(
    val revaluationCurrencySwiftDescription: String? = null,
    val currencyLongDescription: String? = null,
    val currentBalance: String? = null,
    val revaluatedCurrentBalance: String? = null,
    val currentAccountLimitsAmount: String? = null,
    val detailedAccountTypeCode: String? = null,
    val withdrawalBalance: String? = null,
    val currencySwiftCode: String? = null,
    val rateExerciseDescription: String? = null,
    val revaluationCurrencyCode: String? = null,
    var detailedAccountTypeLongDescription: String? = null,
    val revaluationCurrencyShortedDescription: String? = null,
    val currentBalanceExchangeRateWayDescription: String? = null,
    val revaluationCurrencyLongDescription: String? = null,
    var currencyCode: Int? = null,
    var drawableRes: Int? = null,
    var currencySymbol: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForeignAccountTypeDataList> {
            // Each nullable Int is read as a presence flag and then, only if the flag is nonzero,
            // the value. For example, a flag of 1 followed by 840 gives currencyCode 840, while a
            // flag of 0 gives null and nothing more is read.
            override fun createFromParcel(parcel: Parcel): ForeignAccountTypeDataList =
                ForeignAccountTypeDataList(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<ForeignAccountTypeDataList?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(revaluationCurrencySwiftDescription)
        out.writeString(currencyLongDescription)
        out.writeString(currentBalance)
        out.writeString(revaluatedCurrentBalance)
        out.writeString(currentAccountLimitsAmount)
        out.writeString(detailedAccountTypeCode)
        out.writeString(withdrawalBalance)
        out.writeString(currencySwiftCode)
        out.writeString(rateExerciseDescription)
        out.writeString(revaluationCurrencyCode)
        out.writeString(detailedAccountTypeLongDescription)
        out.writeString(revaluationCurrencyShortedDescription)
        out.writeString(currentBalanceExchangeRateWayDescription)
        out.writeString(revaluationCurrencyLongDescription)
        // writeInt has no null form, so a 0 flag is written alone for null, or a 1 flag followed
        // by the value, matching the checks in createFromParcel.
        if (currencyCode == null) out.writeInt(0)
        else out.writeInt(1).let { currencyCode?.let { code -> out.writeInt(code) } }
        if (drawableRes == null) out.writeInt(0)
        else out.writeInt(1).let { drawableRes?.let { code -> out.writeInt(code) } }
        // This must stay the last write to match the final readString in createFromParcel.
        out.writeString(currencySymbol)
    }
}
