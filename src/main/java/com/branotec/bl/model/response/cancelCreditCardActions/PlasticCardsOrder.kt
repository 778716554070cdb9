/*
 * Holds one plastic card order record, made of strings plus two Int codes, and writes it to an
 * Android Parcel field by field. The CREATOR rebuilds it by reading the same fields in the same
 * order. The Parcel carries no field names, so the write order here and the argument order in
 * createFromParcel must match position by position.
 */
package com.branotec.bl.model.response.cancelCreditCardActions

import android.os.Parcel
import android.os.Parcelable

data class PlasticCardsOrder(
    val bankNumber: String,
    val branchNumber: String,
    val accountNumber: String,
    var customerActivityCode: Int = 0,
    val customerActivityDesc: String,
    val executingDate: String,
    val executingTime: String,
    val plasticCardTypeDescription: String,
    val activityChannelTypeCode: String,
    val internetDisplayVariousChannelDescription: String,
    var cancellationIndication: Int = 0,
    val cancellationTime: String,
    val  cancellationDate: String? = null,
    val businessDay: String,
    val executingBankNumber: String,
    val executingBranchNumber: String,
    val eventSerialNumber: String,
    val julianDay: String,
    val serverNumber: String
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bankNumber)
        out.writeString(branchNumber)
        out.writeString(accountNumber)
        // Each of the two Int fields is written with writeInt and read back by readInt at the same
        // position (fourth and eleventh).
        out.writeInt(customerActivityCode)
        out.writeString(customerActivityDesc)
        out.writeString(executingDate)
        out.writeString(executingTime)
        out.writeString(plasticCardTypeDescription)
        out.writeString(activityChannelTypeCode)
        out.writeString(internetDisplayVariousChannelDescription)
        out.writeInt(cancellationIndication)
        out.writeString(cancellationTime)
        // cancellationDate is the only nullable string, and writeString accepts null for it.
        out.writeString(cancellationDate)
        out.writeString(businessDay)
        out.writeString(executingBankNumber)
        out.writeString(executingBranchNumber)
        out.writeString(eventSerialNumber)
        out.writeString(julianDay)
        out.writeString(serverNumber)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlasticCardsOrder> {

            override fun createFromParcel(parcel: Parcel): PlasticCardsOrder {
                // The constructor is called positionally, so adding or reordering a field needs
                // the same change in writeToParcel. Every string read except the one for
                // cancellationDate is asserted non-null with !!.
                return PlasticCardsOrder(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Returns a null-filled array of the requested length, as Parcelable.Creator requires
            // for typed arrays.
            override fun newArray(size: Int): Array<PlasticCardsOrder?> {
                return arrayOfNulls(size)
            }

        }
    }
}
