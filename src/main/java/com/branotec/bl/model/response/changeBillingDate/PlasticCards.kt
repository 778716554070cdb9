/*
 * Describes one plastic card for the changeBillingDate response: type and issuer codes, their
 * descriptions, number suffix, debit date, image code, a big-card flag, an id and the holder's
 * names. writeToParcel flattens the fields into a Parcel, and CREATOR reads them back in the same
 * order. Nullable ints go through a presence flag, and nullable strings go through writeString
 * directly.
 */
package com.branotec.bl.model.response.changeBillingDate

import android.os.Parcel
import android.os.Parcelable

data class PlasticCards(
    val plasticCardTypeCode: Int? = null,

    val plasticCardTypeDescription: String? = null,

    val issuerCompanyCode: Int? = null,

    val issuerCompanyDescription: String? = null,

    val plasticCardNumberSuffix: String? = null,

    val debitDate: String? = null,

    val plasticCardImageCode: String? = null,

    var isBigCard: Boolean = false,
    var id: Int = 0,
    var partyFirstName: String = "",
    var partyLastName: String = "",
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Int is written as a flag int followed by the value only when present. For
        // example, null writes just 0, and 7 writes 1 then 7. The reader keys on that first int.
        if (plasticCardTypeCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(plasticCardTypeCode)
        }
        // writeString accepts null, and readString returns it as null, so the nullable strings
        // need no flag.
        out.writeString(plasticCardTypeDescription)
        if (issuerCompanyCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(issuerCompanyCode)
        }
        out.writeString(issuerCompanyDescription)
        out.writeString(plasticCardNumberSuffix)
        out.writeString(debitDate)
        out.writeString(plasticCardImageCode)
        // The Boolean travels as an int. Any nonzero value read back becomes true.
        out.writeInt(if (isBigCard) 1 else 0)
        out.writeInt(id)
        out.writeString(partyFirstName)
        out.writeString(partyLastName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlasticCards> {
        override fun createFromParcel(parcel: Parcel): PlasticCards {
            // Each flagged read consumes the flag first and then the value only if the flag is
            // nonzero, matching the writes above. The trailing !! on the name fields relies on
            // those fields being non-null String properties.
            return PlasticCards(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PlasticCards?> {
            return arrayOfNulls(size)
        }
    }
}
