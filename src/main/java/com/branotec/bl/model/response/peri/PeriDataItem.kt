package com.branotec.bl.model.response.peri

import android.os.Parcel
import android.os.Parcelable

/**
 * One daily deposit of the peri list (the "data" rows of DepositsWrapperDataItem). The lobby adds a header row
 * (header) whose moreItems carries the status-link visibility.
 */
data class PeriDataItem(
    var depositSerialId: String? = null,
    var shortProductName: String? = null,
    var revaluedTotalAmount: String? = null,
    var productFreeText: String? = null,
    var principalAmount: String? = null,
    var objectiveAmount: String? = null,
    var objectiveDate: String? = null,
    var paymentDate: String? = null,
    var lienDescription: String? = null,
    var productPurposeCode: String? = null,
    var hebrewPurposeDescription: String? = null,
    var withdrawalEnablingIndication: Int? = null,
    var additionEnablingIndication: Int? = null,
    var expectedRepaymentSwitch: String? = null,
    var adjustedInterest: String? = null,
    var agreementOpeningDate: String? = null,
    var interestBaseDescription: String? = null,
    var interestCreditingMethodDescription: String? = null,
    var interestTypeDescription: String? = null,
    var variableInterestDescription: String? = null,
    var nominalInterest: String? = null,
    var periodUntilNextEvent: String? = null,
    var timeUnitDescription: String? = null,
    var detailedAccountTypeCode: String? = null,
    var partyTextId: String? = null,
    var attributes: Attribute? = null,
    var header: Boolean = false,
    var moreItems: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PeriDataItem> {
        override fun createFromParcel(parcel: Parcel) = PeriDataItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) Attribute.CREATOR.createFromParcel(parcel) else null,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<PeriDataItem?>(size)
    }

    override fun describeContents() = 0

    /** Written in the order createFromParcel reads them. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(depositSerialId)
        parcel.writeString(shortProductName)
        parcel.writeString(revaluedTotalAmount)
        parcel.writeString(productFreeText)
        parcel.writeString(principalAmount)
        parcel.writeString(objectiveAmount)
        parcel.writeString(objectiveDate)
        parcel.writeString(paymentDate)
        parcel.writeString(lienDescription)
        parcel.writeString(productPurposeCode)
        parcel.writeString(hebrewPurposeDescription)
        parcel.writeValue(withdrawalEnablingIndication)
        parcel.writeValue(additionEnablingIndication)
        parcel.writeString(expectedRepaymentSwitch)
        parcel.writeString(adjustedInterest)
        parcel.writeString(agreementOpeningDate)
        parcel.writeString(interestBaseDescription)
        parcel.writeString(interestCreditingMethodDescription)
        parcel.writeString(interestTypeDescription)
        parcel.writeString(variableInterestDescription)
        parcel.writeString(nominalInterest)
        parcel.writeString(periodUntilNextEvent)
        parcel.writeString(timeUnitDescription)
        parcel.writeString(detailedAccountTypeCode)
        parcel.writeString(partyTextId)
        if (attributes == null) parcel.writeInt(0) else { parcel.writeInt(1); attributes?.writeToParcel(parcel, flags) }
        parcel.writeInt(if (header) 1 else 0)
        parcel.writeInt(if (moreItems) 1 else 0)
    }
}
