/*
 * Holds one party's names, ID type code, short ID, issue country code and account relationship
 * description, and flattens them into an Android Parcel. CREATOR rebuilds the object by reading
 * the fields back in the order they were written.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class Parties(
    var partyFirstName: String = "",

    var partyLastName: String = "",

    var partyIdTypeCode: Int = 0,

    var partyShortId: Int = 0,

    val issueCountryCode: Int = 0,

    val accountRelationshipDescription: String = "",
) : Parcelable {
    /**
     * The write order is the parcel layout. createFromParcel reads three strings and three ints in
     * exactly this sequence, so moving, adding or removing one write without the matching read
     * shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(partyFirstName)
        out.writeString(partyLastName)
        out.writeInt(partyIdTypeCode)
        out.writeInt(partyShortId)
        out.writeInt(issueCountryCode)
        out.writeString(accountRelationshipDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Parties> {
        override fun createFromParcel(parcel: Parcel): Parties {
            // Each !! relies on writeToParcel having written only the non-null String fields.
            return Parties(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Parties?> {
            return arrayOfNulls(size)
        }
    }
}
