/*
 * Carries one mortgage payment's date and amount as nullable strings and makes them Parcelable so
 * the object can pass through an Android Parcel; writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.branotec.bl.model.response.mortgageWorld

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Data class to represent the payment date and amount for certain mortgage
 */
class MortgagePayment(val paymentDate: String? = null, val paymentAmount: String? = null) : BaseFlowResponse(),
    Parcelable {

    /**
     * Writes the date first, then the amount; reordering these lines without changing
     * createFromParcel would swap the two values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(paymentDate)
        out.writeString(paymentAmount)
    }

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MortgagePayment> = object : Parcelable.Creator<MortgagePayment> {
            override fun createFromParcel(parcel: Parcel): MortgagePayment {
                // The first string read is the date and the second is the amount, matching
                // writeToParcel.
                return MortgagePayment(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<MortgagePayment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
