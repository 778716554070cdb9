/*
 * Flattens a party record into a Parcel and rebuilds it from one. writeToParcel writes the fields
 * in declaration order, and createFromParcel reads them back in exactly that order, so adding or
 * moving a field means changing both methods together.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class PartyInfo(
    val genderCode: Int? = null,
    val partyIdTypeDescription: String? = null,
    val partyFirstName: String? = null,
    val countryName: String? = null,
    val birthDate: String? = null,
    val countryId: Int? = null,
    val partyIdTypeCode: Int? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Parcel has no nullable int, so a 0 flag marks null; otherwise a 1 flag comes before the
        // value. For example, genderCode 2 writes 1 then 2.
        if (genderCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(genderCode)
        }

        writeString(partyIdTypeDescription)
        writeString(partyFirstName)
        writeString(countryName)
        writeString(birthDate)

        if (countryId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(countryId)
        }

        if (partyIdTypeCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(partyIdTypeCode)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartyInfo> = object : Parcelable.Creator<PartyInfo> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Each "readInt() == 0" consumes the presence flag; only when the flag is 1 does
                // the next readInt return the stored value.
                PartyInfo(
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PartyInfo>(size)
        }
    }
}
