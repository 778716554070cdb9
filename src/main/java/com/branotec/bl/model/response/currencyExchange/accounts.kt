/*
 * Describes an account with currency and account-type descriptions, an optional numeric currency
 * code and a debit/credit code, and round-trips it through an Android Parcel. writeToParcel and
 * createFromParcel must walk the six fields in the same order, with the integer code third and
 * framed by a presence flag so that null survives the trip.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class accounts(
        val currencyLongDescription: String? = null,
        val detailedAccountTypeCode: String? = null,
        val currencyCode: Int? = null,
        val currencySwiftDescription: String? = null,
        val detailedAccountTypeLongDescription: String? = null,
        val debitCreditCode: String? = null) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currencyLongDescription)
        out.writeString(detailedAccountTypeCode)
        // A null code is written as 0; otherwise 1 followed by the value
        if (currencyCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(currencyCode)
        }
        out.writeString(currencySwiftDescription)
        out.writeString(detailedAccountTypeLongDescription)
        out.writeString(debitCreditCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<accounts> {
        override fun createFromParcel(parcel: Parcel): accounts {
            return accounts(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<accounts?> {
            return arrayOfNulls(size)
        }
    }
}
