/*
 * Carries the account a standing order credits and flattens it into an Android Parcel and back, so
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseRestResponse

data class StandingOrderTypes(
    val creditedBankNumber: Int = 0,
    val creditedBranchNumber: Int = 0,
    val creditedAccountNumber: String = "",
    val creditedAccountName: String = "",
) : BaseRestResponse(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(creditedBankNumber)
        out.writeInt(creditedBranchNumber)
        out.writeString(creditedAccountNumber)
        out.writeString(creditedAccountName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StandingOrderTypes> {
        /**
         * Reads the two ints and then the two strings, mirroring writeToParcel; since the strings
         * written there are non-null, the !! assertions hold.
         */
        override fun createFromParcel(parcel: Parcel) = StandingOrderTypes(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<StandingOrderTypes?>(size)
    }

}
