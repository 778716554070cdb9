package com.branotec.bl.model.response.depositWithdrawal

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.metadata.Metadata

/**
 * One deposit of the deposits-and-savings list (the "data" rows of DepositsWithdrawalWrapperDataItem), as the
 * deposits world hands it to the withdrawal and addition flows. The lobby also adds a header row (isHeader,
 * isStatusVisible) and a footer row (isFooter, messageText).
 */
data class DepositDataItem(
    var shortProductName: String? = null,
    var withdrawalEnablingIndication: Int? = null,
    var revaluedTotalAmount: String? = null,
    var principalAmount: String? = null,
    var endExitDate: String? = null,
    var interestTypeCode: Int? = null,
    var adjustedInterest: String? = null,
    var depositSerialId: String? = null,
    var objectiveAmount: String? = null,
    var paymentDate: String? = null,
    var hebrewPurposeDescription: String? = null,
    var productFreeText: String? = null,
    var productPurposeCode: String? = null,
    var shortSavingDepositName: String? = null,
    var agreementOpeningDate: String? = null,
    var objectiveDate: String? = null,
    var periodUntilNextEvent: String? = null,
    var timeUnitDescription: String? = null,
    var interestTypeDescription: String? = null,
    var interestCreditingMethodDescription: String? = null,
    var variableInterestDescription: String? = null,
    var interestTypeHidden: Boolean? = null,
    var additionEnablingIndication: Int? = null,
    var interestBaseDescription: String? = null,
    var nominalInterest: String? = null,
    var standingOrderAmount: String? = null,
    var lienDescription: String? = null,
    var expectedRepaymentSwitch: String? = null,
    var renewalCounter: Int = 0,
    var detailedAccountTypeCode: String? = null,
    var partyTextId: String? = null,
    var metadata: Metadata? = null,
    var isHeader: Boolean = false,
    var isStatusVisible: Boolean = false,
    var isFooter: Boolean = false,
    var messageText: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DepositDataItem> {
        override fun createFromParcel(parcel: Parcel) = DepositDataItem(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) Metadata.CREATOR.createFromParcel(parcel) else null,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<DepositDataItem?>(size)
    }

    override fun describeContents() = 0

    /** Written in the order createFromParcel reads them. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shortProductName)
        parcel.writeValue(withdrawalEnablingIndication)
        parcel.writeString(revaluedTotalAmount)
        parcel.writeString(principalAmount)
        parcel.writeString(endExitDate)
        parcel.writeValue(interestTypeCode)
        parcel.writeString(adjustedInterest)
        parcel.writeString(depositSerialId)
        parcel.writeString(objectiveAmount)
        parcel.writeString(paymentDate)
        parcel.writeString(hebrewPurposeDescription)
        parcel.writeString(productFreeText)
        parcel.writeString(productPurposeCode)
        parcel.writeString(shortSavingDepositName)
        parcel.writeString(agreementOpeningDate)
        parcel.writeString(objectiveDate)
        parcel.writeString(periodUntilNextEvent)
        parcel.writeString(timeUnitDescription)
        parcel.writeString(interestTypeDescription)
        parcel.writeString(interestCreditingMethodDescription)
        parcel.writeString(variableInterestDescription)
        parcel.writeValue(interestTypeHidden)
        parcel.writeValue(additionEnablingIndication)
        parcel.writeString(interestBaseDescription)
        parcel.writeString(nominalInterest)
        parcel.writeString(standingOrderAmount)
        parcel.writeString(lienDescription)
        parcel.writeString(expectedRepaymentSwitch)
        parcel.writeInt(renewalCounter)
        parcel.writeString(detailedAccountTypeCode)
        parcel.writeString(partyTextId)
        if (metadata == null) parcel.writeInt(0) else { parcel.writeInt(1); metadata?.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isHeader) 1 else 0)
        parcel.writeInt(if (isStatusVisible) 1 else 0)
        parcel.writeInt(if (isFooter) 1 else 0)
        parcel.writeString(messageText)
    }
}
