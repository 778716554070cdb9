/*
 * Holds one card's display and identity fields and lets the object pass through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order, because
 * a Parcel is read back by position.
 */
package com.velvitra.api.network.response

import android.os.Parcel
import android.os.Parcelable

open class CardArrayListResponse() : Parcelable {

    var plasticCardImageCode: Int? = null
    var cardVendorProductName: String? = null
    var suffixPlasticCardNumber: String? = null
    var cardSuffix: String? = null
    var partyFirstName: String? = null
    var partyLastName: String? = null
    var creditCardSerialId: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue so a null code survives the round trip; the safe cast
        // leaves the field null if the value read is not an Int.
        plasticCardImageCode = parcel.readValue(Int::class.java.classLoader) as? Int
        cardVendorProductName = parcel.readString()
        suffixPlasticCardNumber = parcel.readString()
        cardSuffix = parcel.readString()
        partyFirstName = parcel.readString()
        partyLastName = parcel.readString()
        creditCardSerialId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(plasticCardImageCode)
        parcel.writeString(cardVendorProductName)
        parcel.writeString(suffixPlasticCardNumber)
        parcel.writeString(cardSuffix)
        parcel.writeString(partyFirstName)
        parcel.writeString(partyLastName)
        parcel.writeString(creditCardSerialId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator by the field name CREATOR; newArray returns an array of nulls
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CardArrayListResponse> {
        override fun createFromParcel(parcel: Parcel): CardArrayListResponse {
            return CardArrayListResponse(parcel)
        }

        override fun newArray(size: Int): Array<CardArrayListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
