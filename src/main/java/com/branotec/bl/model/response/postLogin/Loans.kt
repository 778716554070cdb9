/*
 * Holds six optional loan figures, all as strings, and lets Android carry them between components
 * by writing them to a Parcel and rebuilding them from it.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class Loans(
    val nextPaymentAmountInCurrentMonth: String? = null,
    val nextPaymentDate: String? = null,
    val loansValidityDate: String? = null,
    val loansDebtAmount: String? = null,
    val paymentMonth: String? = null,
    val nextPaymentAmount: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextPaymentAmountInCurrentMonth)
        parcel.writeString(nextPaymentDate)
        parcel.writeString(loansValidityDate)
        parcel.writeString(loansDebtAmount)
        parcel.writeString(paymentMonth)
        parcel.writeString(nextPaymentAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Loans> {
        override fun createFromParcel(parcel: Parcel): Loans {
            // Values are passed by position, so the six reads must follow the exact order of the
            // writes in writeToParcel; a new field has to be added to both at the same place.
            return Loans(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Loans?> {
            return arrayOfNulls(size)
        }
    }
}
