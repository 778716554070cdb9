/*
 * Holds the data a client receives after login, in sixteen nullable fields, and moves it between
 * Android components through a Parcel. writeToParcel writes every field in declaration order. The
 * CREATOR rebuilds an instance by reading the fields back in that same order and passing each
 * value positionally to the constructor. Each nullable nested object or Int is preceded by a 0 or
 * 1 presence flag, while Strings go through writeString, which carries null itself. Any change to
 * the field list, order or flag scheme must be made the same way in both methods, or every later
 * read picks up the wrong data.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to null, so an instance can be built with any subset present; only
 * currentBalance is a var and can change after construction.
 */
data class InitiationData(

    val phoneNumberPrefix: String? = null,

    val phoneNumber: String? = null,

    val loans: Loans? = null,

    val creditCardAgreementSwitch: Int? = null,

    var currentBalance: String? = null,

    val foreignCurrency: ForeignCurrency? = null,

    val deposits: Deposits? = null,

    val foreignCurrencyLoans: ForeignCurrencyLoans? = null,

    val attributeIndications: AttributeIndications? = null,

    val foreignCurrencyDeposits: ForeignCurrencyDeposits? = null,

    val mortgage: Mortgage? = null,

    val partyInfo: PartyInfo? = null,

    val portfolio: Portfolio? = null,

    val validityDate: String? = null,

    val budgetManagmentSubscriptionIndication: Int? = null,

    val lastEntryDate: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumberPrefix)
        parcel.writeString(phoneNumber)
        // A present nested object is written as flag 1 followed by its own writeToParcel output
        // inline, so Loans.CREATOR on the read side must consume exactly what loans wrote, no more
        // and no less.
        if (loans == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loans.writeToParcel(parcel, flags)
        }
        // A nullable Int takes one or two ints: null writes just 0, while a value of 5 writes 1
        // then 5, and the reader sees 1, which is not 0, and then reads the 5.
        if (creditCardAgreementSwitch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(creditCardAgreementSwitch)
        }
        parcel.writeString(currentBalance)
        if (foreignCurrency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            foreignCurrency.writeToParcel(parcel, flags)
        }
        if (deposits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deposits.writeToParcel(parcel, flags)
        }
        if (foreignCurrencyLoans == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            foreignCurrencyLoans.writeToParcel(parcel, flags)
        }
        if (attributeIndications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attributeIndications.writeToParcel(parcel, flags)
        }
        if (foreignCurrencyDeposits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            foreignCurrencyDeposits.writeToParcel(parcel, flags)
        }
        if (mortgage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mortgage.writeToParcel(parcel, flags)
        }
        if (partyInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            partyInfo.writeToParcel(parcel, flags)
        }
        if (portfolio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            portfolio.writeToParcel(parcel, flags)
        }
        parcel.writeString(validityDate)
        if (budgetManagmentSubscriptionIndication == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(budgetManagmentSubscriptionIndication)
        }
        // lastEntryDate is written last and read last, so a field appended here must also be added
        // as the final constructor argument in createFromParcel.
        parcel.writeString(lastEntryDate)
    }

    /**
     * Returns 0 because none of the written content is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitiationData> =
            object : Parcelable.Creator<InitiationData> {
                // Kotlin evaluates arguments left to right, so these positional reads line up with
                // the write order, and each flag check reads its int before the value it guards.
                override fun createFromParcel(parcel: Parcel): InitiationData {
                    return InitiationData(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Loans.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else ForeignCurrency.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Deposits.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ForeignCurrencyLoans.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else AttributeIndications.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ForeignCurrencyDeposits.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Mortgage.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else PartyInfo.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Portfolio.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString()
                    )
                }

                // Used when a Parcel reads an array of this type; the slots start as null and are
                // filled in afterwards.
                override fun newArray(size: Int): Array<InitiationData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
