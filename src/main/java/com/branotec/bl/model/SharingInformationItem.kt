/*
 * Holds the details of one transfer or event as mutable fields and lets Android pass them between
 * components through a Parcel. writeToParcel flattens every field in constructor order.
 * CREATOR.createFromParcel reads the fields back in that same order and hands them to the
 * constructor by position. The two lists must change together, because adding, removing or
 * reordering a field in only one of them shifts every later read onto the wrong value.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The Int codes default to -1 and the other values to empty strings or false, so an item can be
 * built with no arguments and filled in field by field.
 */
data class SharingInformationItem(
    var type:Int = -1,
    var titleName:String ="",
    var Amount:String= "",
    var subTitleName:  String = "",
    var beneficiaryName: String  = "",
    var accountNumber: String  = "",
    var creditedBankNumber: String  = "",
    var futureEventSwitch: Boolean  = false,
    var branchNumber: String  = "",
    var bankName: String  = "",
    var transferName: String  = "",
    var executingDate: String  = "",
    var serverExecutingDate: String  = "",
    var executingTime: String = "",
    var deliveryDate: String  = "",
    var reference: String  = "",
    var currencySymbol: String  = "",
    var currencyCode: Int = -1,
    var currencyDescription: String = "",
    var currencyComment: String = "",
    var eventStatusCode:Int = -1,
    var comment: String = "",
    var isFromOpenBanking:Boolean = false,
    var openBankingFromAccount: String = ""
    ) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(titleName)
        parcel.writeString(Amount)
        parcel.writeString(subTitleName)
        parcel.writeString(beneficiaryName)
        parcel.writeString(accountNumber)
        parcel.writeString(creditedBankNumber)
        // Booleans are written as 1 or 0, and createFromParcel maps any non-zero value back to
        // true.
        parcel.writeInt(if(futureEventSwitch) 1 else 0)
        parcel.writeString(branchNumber)
        parcel.writeString(bankName)
        parcel.writeString(transferName)
        parcel.writeString(executingDate)
        parcel.writeString(serverExecutingDate)
        parcel.writeString(executingTime)
        parcel.writeString(deliveryDate)
        parcel.writeString(reference)
        parcel.writeString(currencySymbol)
        parcel.writeInt(currencyCode)
        parcel.writeString(currencyDescription)
        parcel.writeString(currencyComment)
        parcel.writeInt(eventStatusCode)
        parcel.writeString(comment)
        parcel.writeInt(if(isFromOpenBanking) 1 else 0)
        parcel.writeString(openBankingFromAccount)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object is named CREATOR so that the Android framework finds it by that name when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SharingInformationItem> {
        /**
         * Each readString()!! throws a NullPointerException if a null string comes back. The
         * non-null String fields written above never write one.
         */
        override fun createFromParcel(parcel: Parcel): SharingInformationItem {
            return SharingInformationItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * in.
         */
        override fun newArray(size: Int): Array<SharingInformationItem?> {
            return arrayOfNulls(size)
        }
    }

}
