/*
 * Holds a signature record whose fields are all optional and carries it across Android Parcels.
 * Each nullable Int is written as a presence flag (0 for null, 1 for present) followed by its
 * value, metadata as a flag followed by Metadata's own parcel form, and the description as a plain
 * string. The private constructor must read the fields in exactly the order writeToParcel writes
 * them, and CREATOR passes incoming parcels to that constructor.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class SignatureResponse(
        val bankNumber: Int? = null,
        val metadata: Metadata? = null,
        val branchNumber: Int? = null,
        val extendedBankNumber: Int? = null,
        val partyPreferredIndication: Int? = null,
        val agreementOpeningDate: Int? = null,
        val signatureCompositeTypeCode: Int? = null,
        val accountNumber: Int? = null,
        val signatureGroup: Int? = null,
        val signatureCompositeTypeDescription: String? = null
) : Parcelable {
    /**
     * Reads back the flag-then-value layout: a stored flag of 0 gives null for bankNumber without
     * consuming another int, while a flag of 1 consumes the next int as the value.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                // Depends on Metadata.CREATOR reading exactly what Metadata.writeToParcel wrote;
                // otherwise every later field would be read from the wrong position.
                if (it == 0) null else Metadata.CREATOR.createFromParcel(parcel)
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readString())

    /**
     * A flag goes before each nullable Int because Parcel.writeInt cannot store null. Adding,
     * removing or reordering a field here needs the same change in the private constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bankNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(bankNumber)
        }
        if (metadata == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
        if (branchNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(branchNumber)
        }
        if (extendedBankNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(extendedBankNumber)
        }
        if (partyPreferredIndication == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(partyPreferredIndication)
        }
        if (agreementOpeningDate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(agreementOpeningDate)
        }
        if (signatureCompositeTypeCode == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(signatureCompositeTypeCode)
        }
        if (accountNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(accountNumber)
        }
        if (signatureGroup == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(signatureGroup)
        }
        // The description needs no flag because writeString stores a null string directly and
        // readString returns it as null.
        parcel.writeString(signatureCompositeTypeDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignatureResponse> {
        override fun createFromParcel(parcel: Parcel): SignatureResponse {
            return SignatureResponse(parcel)
        }

        override fun newArray(size: Int): Array<SignatureResponse?> {
            return arrayOfNulls(size)
        }
    }
}
