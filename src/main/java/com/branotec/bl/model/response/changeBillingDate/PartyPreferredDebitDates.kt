/*
 * Wraps a single preferred debit date number as a Parcelable, so the parcel holds only one int.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class PartyPreferredDebitDates(
    var  partyPreferredDebitDate:Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads this int back.
        out.writeInt(partyPreferredDebitDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartyPreferredDebitDates> {
        override fun createFromParcel(parcel: Parcel): PartyPreferredDebitDates {
            // This read mirrors the single writeInt in writeToParcel.
            return PartyPreferredDebitDates(parcel.readInt())
        }

        override fun newArray(size: Int): Array<PartyPreferredDebitDates?> {
            return arrayOfNulls(size)
        }
    }
}
