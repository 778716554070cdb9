/*
 * Carries a card owners response of parties, their preferred debit dates and metadata, and lets
 * Android pass it through a Parcel. writeToParcel and the private constructor must handle the same
 * fields in the same order: parties, then debit dates, then metadata. Otherwise later values are
 * misread. The CREATOR companion is how the framework rebuilds an instance.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class CardsOwnersResponse(
        val parties: List<Parties>? = null,
        val partyPreferredDebitDates: List<PartyPreferredDebitDates>? = null,
        val metadata: Metadata
) : Parcelable {
    // Each nullable list is preceded by a presence flag, then its size and the elements written inline
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { Parties.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { PartyPreferredDebitDates.CREATOR.createFromParcel(parcel) },
            Metadata.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a null list writes just 0, while two parties write 1, then 2, then each
        // party's own data.
        if (parties == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parties.size)
            for (party in parties) {
                party.writeToParcel(parcel, flags)
            }
        }
        if (partyPreferredDebitDates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(partyPreferredDebitDates.size)
            for (dates in partyPreferredDebitDates) {
                dates.writeToParcel(parcel, flags)
            }
        }
        // Metadata is non-null, so it is written last with no presence flag, matching the
        // constructor's final read.
        metadata.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        // 0 means the parcelled contents hold no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardsOwnersResponse> {
        override fun createFromParcel(parcel: Parcel): CardsOwnersResponse {
            return CardsOwnersResponse(parcel)
        }

        override fun newArray(size: Int): Array<CardsOwnersResponse?> {
            return arrayOfNulls(size)
        }
    }
}
