/*
 * Holds one plastic card's type, number suffix, image code, party name fields and debit date as
 * nullable strings and carries them across an Android Parcel. Both sides work by position:
 * writeToParcel writes nine strings in constructor order, and CREATOR passes nine reads to the
 * constructor in that same order.
 */
package com.branotec.bl.model.response.cancelCreditCard

import android.os.Parcel
import android.os.Parcelable

data class PlasticCard(
    val plasticCardTypeCode: String? = null,
    val plasticCardTypeDescription: String? = null,
    val plasticCardNumberSuffix: String? = null,
    val plasticCardImageCode: String? = null,
    val partyShortId: String? = null,
    val countryId: String? = null,
    val partyEnglishFirstName: String? = null,
    val partyEnglishLastName: String? = null,
    val debitDate:String? = null,
) : Parcelable  {

    /**
     * Moving or adding a write without the matching read in createFromParcel shifts every later
     * field; for example, debitDate would be read into partyEnglishLastName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plasticCardTypeCode)
        parcel.writeString(plasticCardTypeDescription)
        parcel.writeString(plasticCardNumberSuffix)
        parcel.writeString(plasticCardImageCode)
        parcel.writeString(partyShortId)
        parcel.writeString(countryId)
        parcel.writeString(partyEnglishFirstName)
        parcel.writeString(partyEnglishLastName)
        parcel.writeString(debitDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlasticCard> {
        /**
         * Arguments are positional, so the ninth read fills debitDate and a null written for any
         * field comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): PlasticCard {
            return PlasticCard(
                parcel.readString(),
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

        override fun newArray(size: Int): Array<PlasticCard?> {
            return arrayOfNulls(size)
        }
    }

}
