/*
 * Holds a journey identifier and an optional partner teaser, and converts them to and from an
 * Android Parcel. writeToParcel and the private Parcel constructor must keep the same order: the
 * journeyId string, then a 0/1 presence int, then the teaser's own fields.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class FinancialPartnerResponse(
    var journeyId: String? = null,
    var teaser: PartnerTeaser? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(journeyId)
        // a leading 0/1 flag marks whether a teaser follows
        val teaser = teaser
        if (teaser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            teaser.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinancialPartnerResponse> {
        override fun createFromParcel(parcel: Parcel): FinancialPartnerResponse {
            return FinancialPartnerResponse(parcel)
        }

        override fun newArray(size: Int): Array<FinancialPartnerResponse?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this() {
        journeyId = parcel.readString()
        // A flag of 0 leaves teaser null; any other value hands the rest of the parcel to
        // PartnerTeaser.CREATOR.
        teaser = if (parcel.readInt() == 0) null else PartnerTeaser.CREATOR.createFromParcel(parcel)
    }
}
