package com.velvitra.api.network.response.concentrationLimitCreditCardResponse

import android.os.Parcel
import android.os.Parcelable
import com.velvitra.api.network.response.CardArrayListResponse

/**
 * One card of the utilization answer: its limit, how much of it is used, its brand and whether
 * the customer is the card's holder (the lobby splits the cards by that switch).
 */
data class ConcentrationCardArrayListResponse(
    var cardNumber: Int? = null,
    var cardStatusCode: Int? = null,
    var accountNumber: Int? = null,
    var cardTypeCode: Int? = null,
    var cardTypeDescription: String? = null,
    var creditLimitAmount: Float? = null,
    var batchCreditLimitUtilizationAmount: Float? = null,
    var brandCode: Int? = null,
    var cardHolderCustomerSwitch: Boolean = false
) : CardArrayListResponse() {

    var isAnimationProgressBarDone = false

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt() == 1
    ) {
        plasticCardImageCode = parcel.readValue(Int::class.java.classLoader) as? Int
        cardVendorProductName = parcel.readString()
        suffixPlasticCardNumber = parcel.readString()
        cardSuffix = parcel.readString()
        partyFirstName = parcel.readString()
        partyLastName = parcel.readString()
        creditCardSerialId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cardNumber)
        parcel.writeValue(cardStatusCode)
        parcel.writeValue(accountNumber)
        parcel.writeValue(cardTypeCode)
        parcel.writeString(cardTypeDescription)
        parcel.writeValue(creditLimitAmount)
        parcel.writeValue(batchCreditLimitUtilizationAmount)
        parcel.writeValue(brandCode)
        parcel.writeInt(if (cardHolderCustomerSwitch) 1 else 0)
        super.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConcentrationCardArrayListResponse> {
        override fun createFromParcel(parcel: Parcel) = ConcentrationCardArrayListResponse(parcel)
        override fun newArray(size: Int): Array<ConcentrationCardArrayListResponse?> = arrayOfNulls(size)
    }
}
