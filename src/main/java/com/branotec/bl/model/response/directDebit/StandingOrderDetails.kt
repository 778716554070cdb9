/*
 * Carries the figures for one standing order (the amount as text, the number of payments, the
 * debit day, the amount bounds and the execution date) and makes them Parcelable. writeToParcel
 * and createFromParcel must keep the same field order: a string at each end with four ints between
 * them.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseRestResponse

data class StandingOrderDetails(
    val standingOrderAmount: String = "",
    val paymentsNumber: Int = 0,
    val debitDayInMonth: Int = 0,
    val minStandingOrderAmount: Int = 0,
    val maxStandingOrderAmount: Int = 0,
    val executingDate: String = ""
) : BaseRestResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(standingOrderAmount)
        writeInt(paymentsNumber)
        writeInt(debitDayInMonth)
        writeInt(minStandingOrderAmount)
        writeInt(maxStandingOrderAmount)
        writeString(executingDate)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StandingOrderDetails> {
            override fun createFromParcel(source: Parcel) = with(source) {
                StandingOrderDetails(
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<StandingOrderDetails>(size)
        }
    }
}
