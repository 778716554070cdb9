/*
 * Holds one party's identity and account-relationship fields as nullable strings and lets them
 * cross an Android Parcel. writeToParcel writes the eight fields in constructor order, and CREATOR
 * reads them back by position in that same order.
 */
package com.branotec.bl.model.response.cancelCreditCard

import android.os.Parcel
import android.os.Parcelable

data class Party(
    val partyIdTypeCode: String? = null,
    val partyIdTypeDescription: String? = null,
    val countryId: String? = null,
    val partyShortId: String? = null,
    val partyFirstName: String? = null,
    val partyLastName: String? = null,
    val partyAccountInvolvementCode: String? = null,
    val accountRelationshipDescription: String? = null,
) : Parcelable {

    /**
     * Null fields are written as null strings and read back as null, so absent values survive the
     * round trip; a new field needs a write here and a read at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partyIdTypeCode)
        parcel.writeString(partyIdTypeDescription)
        parcel.writeString(countryId)
        parcel.writeString(partyShortId)
        parcel.writeString(partyFirstName)
        parcel.writeString(partyLastName)
        parcel.writeString(partyAccountInvolvementCode)
        parcel.writeString(accountRelationshipDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Party> {
        /**
         * Reads run left to right, so the first fills partyIdTypeCode and the eighth fills
         * accountRelationshipDescription.
         */
        override fun createFromParcel(parcel: Parcel): Party {
            return Party(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Party?> {
            return arrayOfNulls(size)
        }
    }
}
