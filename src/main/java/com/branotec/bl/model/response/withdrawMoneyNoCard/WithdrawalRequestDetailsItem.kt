/*
 * Carries one withdrawal request's details as a Parcelable, so it can be passed between Android
 * components. The secondary constructor reads values in exactly the order writeToParcel writes
 * them. The parcel stores no field names, so both lists must change together or every later field
 * is read from the wrong bytes. Nullable numbers and the nested status code are written after an
 * int flag, where 0 means null. CREATOR is the hook Android uses to rebuild an item.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Every parameter has a default, so an empty item can be built with no arguments.
 * verificationPassword is the only var and can be set after construction.
 */
data class WithdrawalRequestDetailsItem(
        val extraData: ExtraData = ExtraData(),
        val eventStatusCode: EventStatusCode? = null,
        val beneficiaryCertificateTypeCode: Int = 0,
        val standingOrderNumber: String? = null,
        val beneficiaryPartyId: String? = null,
        val eventAmount: Double = 0.0,
        val approvedSwitch: Int = 0,
        val cancellationIndication: Int = 0,
        val withdrawalAppCodeSwitch: Int = 0,
        val withdrawalSmsCodeSwitch: Int = 0,
        val ibeaconSwitch: Int = 0,
        val withdrawalBalance: Double? = null,
        val withdrawalAvailableAmount: Double? = null,
        val eventStatusDescription: String? = null,
        val beneficiaryFullName: String? = null,
        val partyId: String? = null,
        var verificationPassword: String? = null,
        val executionDate: Int = 0,
        val executionTime: String? = null,
        val eventNumber: Long = 0,
        val activityTypeCode: Int = 0,
        val continuationTransactionSwitch: Int = 0,
        val beneficiaryPhoneNumberPrefix: String? = null,
        val countryId: Int = 0,
        val beneficiaryPhoneNumber: String? = null,
        val phoneNumberPrefix: String? = null,
        val continuationEventRequiredSwitch: Int? = null,
        val phoneNumber: String? = null,
) : Parcelable {
    /**
     * Rebuilds an item by consuming the parcel in writeToParcel's order. ExtraData has no null
     * flag, so it is always read and extraData is never null.
     */
    constructor(parcel: Parcel) : this(
            ExtraData.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0)
                parcelableCreator<EventStatusCode>().createFromParcel(parcel) else null,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString()
    )

    /**
     * with(dest) sends each write call to dest. Nullable strings need no flag because writeString
     * and readString carry null themselves.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        extraData.writeToParcel(this, flags)
        // The property is a val, so the null check smart-casts it for the call in the else branch.
        if (eventStatusCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            eventStatusCode.writeToParcel(this, flags)
        }
        writeInt(beneficiaryCertificateTypeCode)
        writeString(standingOrderNumber)
        writeString(beneficiaryPartyId)
        writeDouble(eventAmount)
        writeInt(approvedSwitch)
        writeInt(cancellationIndication)
        writeInt(withdrawalAppCodeSwitch)
        writeInt(withdrawalSmsCodeSwitch)
        writeInt(ibeaconSwitch)
        if (withdrawalBalance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(withdrawalBalance)
        }
        if (withdrawalAvailableAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(withdrawalAvailableAmount)
        }
        writeString(eventStatusDescription)
        writeString(beneficiaryFullName)
        writeString(partyId)
        writeString(verificationPassword)
        writeInt(executionDate)
        writeString(executionTime)
        writeLong(eventNumber)
        writeInt(activityTypeCode)
        writeInt(continuationTransactionSwitch)
        writeString(beneficiaryPhoneNumberPrefix)
        writeInt(countryId)
        writeString(beneficiaryPhoneNumber)
        writeString(phoneNumberPrefix)
        // Same flag pattern as the balance fields. The reader at the matching position reads an
        // int only after a nonzero flag.
        if (continuationEventRequiredSwitch == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(continuationEventRequiredSwitch)
        }
        writeString(phoneNumber)

    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawalRequestDetailsItem> = object : Parcelable.Creator<WithdrawalRequestDetailsItem> {
            override fun createFromParcel(parcel: Parcel): WithdrawalRequestDetailsItem {
                return WithdrawalRequestDetailsItem(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<WithdrawalRequestDetailsItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
