/*
 * Carries a transfer response between Android components: debit account and currency details,
 * credited bank and account, amounts, execution dates and an optional commission collection
 * method. writeToParcel writes the twenty-one strings in declaration order, then a marker int and,
 * if present, the nested MethodCode. CREATOR.createFromParcel reads them back in exactly that
 * order to rebuild the object. The two sides share no state but must stay in lockstep: adding,
 * removing or reordering a field on one side only shifts every later read.
 */
package com.branotec.bl.model.response.foreignTransfers

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseRestResponse

/**
 * Every parameter defaults to null, so a response with any subset of values can be built. Only
 * commissionCollectionMethodCode is a var and can be replaced after construction. Nothing held by
 * BaseRestResponse is written to the parcel here.
 */
data class ForeignTransfersTo1rdResponse(val partyComment: String? = null,
                                         val debitDetailedAccountTypeCode: String? = null,
                                         val debitDetailedAccountTypeDescription: String? = null,
                                         val withdrawalBalance: String? = null,
                                         val debitCurrencySwiftDescription: String? = null,
                                         val debitCurrencyLongDescription: String? = null,
                                         val debitCurrencyCode: String? = null,
                                         val creditedBankNumber: String? = null,
                                         val creditedBankName: String? = null,
                                         val creditedBranchNumber: String? = null,
                                         val creditedAccountNumber: String? = null,
                                         val creditedAccountName: String? = null,
                                         val deliveryAmount: String? = null,
                                         val creditCurrencyCode: String? = null,
                                         val creditCurrencyLongDescription: String? = null,
                                         val creditCurrencySwiftDescription: String? = null,
                                         val messageDescription: String? = null,
                                         val occasionalPartyMaxAmount: String? = null,
                                         val debitCurrencyShortedDescription: String? = null,
                                         val executingDate: String? = null,
                                         val formattedExecutingDate: String? = null,
                                         var commissionCollectionMethodCode: MethodCode? = null) : BaseRestResponse(), Parcelable {

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Android
    // framework looks up when it recreates this type from a Parcel.
    companion object CREATOR : Parcelable.Creator<ForeignTransfersTo1rdResponse> {
        override fun createFromParcel(parcel: Parcel): ForeignTransfersTo1rdResponse {
            // Arguments are positional, so the Nth readString fills the Nth constructor parameter,
            // matching the Nth writeString below; a null string that was written comes back as
            // null.
            return ForeignTransfersTo1rdResponse(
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
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading int flags whether a method code follows
                if (parcel.readInt() == 0) null else MethodCode.CREATOR.createFromParcel(parcel))
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<ForeignTransfersTo1rdResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partyComment)
        parcel.writeString(debitDetailedAccountTypeCode)
        parcel.writeString(debitDetailedAccountTypeDescription)
        parcel.writeString(withdrawalBalance)
        parcel.writeString(debitCurrencySwiftDescription)
        parcel.writeString(debitCurrencyLongDescription)
        parcel.writeString(debitCurrencyCode)
        parcel.writeString(creditedBankNumber)
        parcel.writeString(creditedBankName)
        parcel.writeString(creditedBranchNumber)
        parcel.writeString(creditedAccountNumber)
        parcel.writeString(creditedAccountName)
        parcel.writeString(deliveryAmount)
        parcel.writeString(creditCurrencyCode)
        parcel.writeString(creditCurrencyLongDescription)
        parcel.writeString(creditCurrencySwiftDescription)
        parcel.writeString(messageDescription)
        parcel.writeString(occasionalPartyMaxAmount)
        parcel.writeString(debitCurrencyShortedDescription)
        parcel.writeString(executingDate)
        parcel.writeString(formattedExecutingDate)
        // Copying the var into a local lets the null check smart-cast, since the property itself
        // could change between the check and the use.
        val commissionCollectionMethodCode = this.commissionCollectionMethodCode
        // For example, with no method code the parcel ends with a single 0, and the reader returns
        // null without reading any further.
        if (commissionCollectionMethodCode == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The nested object appends its own fields right after the 1, and MethodCode.CREATOR
            // reads them back in that position.
            commissionCollectionMethodCode.writeToParcel(parcel, flags)
        }
    }

    // Zero reports that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}
