/*
 * Parcelable record of one beneficiary from withdrawal history, with names, party ids, country,
 * amount and phone details. Equality and hashing use only beneficiaryPartyId and partyId, so
 * entries with the same ids but different amounts or names count as equal in sets and maps.
 * writeToParcel and CREATOR handle the eight fields in one shared order.
 */
package com.branotec.bl.model.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

data class BeneficiaryHistoryItem(
        val beneficiaryFullName: String = "",
        val beneficiaryCertificateTypeCode: Int,
        val beneficiaryPartyId: String,
        val partyId: String,
        val countryId: Int,
        val eventAmount: Double,
        val beneficiaryPhoneNumber: String,
        val beneficiaryPhoneNumberPrefix: String
) : Parcelable {

        // Identity is defined by the party ids only
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as BeneficiaryHistoryItem
                if (beneficiaryPartyId != other.beneficiaryPartyId) return false
                if (partyId != other.partyId) return false
                return true
        }

        /**
         * Hashes the same two ids that equals compares, so equal items hash alike; entries
         * differing only in eventAmount share a hash.
         */
        override fun hashCode(): Int {
                var result = beneficiaryPartyId.hashCode()
                result = 31 * result + partyId.hashCode()
                return result
        }

        /**
         * Write order must match the read order in createFromParcel; swapping two same-typed
         * writes would silently exchange values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(beneficiaryFullName)
                parcel.writeInt(beneficiaryCertificateTypeCode)
                parcel.writeString(beneficiaryPartyId)
                parcel.writeString(partyId)
                parcel.writeInt(countryId)
                parcel.writeDouble(eventAmount)
                parcel.writeString(beneficiaryPhoneNumber)
                parcel.writeString(beneficiaryPhoneNumberPrefix)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<BeneficiaryHistoryItem> {
                /**
                 * Each readString result is forced non-null with !!, so a parcel holding a null
                 * string throws here.
                 */
                override fun createFromParcel(parcel: Parcel): BeneficiaryHistoryItem {
                        return BeneficiaryHistoryItem(
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readDouble(),
                                parcel.readString()!!,
                                parcel.readString()!!
                        )
                }

                override fun newArray(size: Int): Array<BeneficiaryHistoryItem?> {
                        return arrayOfNulls(size)
                }
        }


}
