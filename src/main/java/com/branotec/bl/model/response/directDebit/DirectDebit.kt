/*
 * Describes a standing order with twelve optional string fields and lets Android pass it through a
 * Parcel. writeToParcel writes each field in declaration order, and CREATOR reads them back in
 * that same order into the constructor's positional parameters. Both sides must change together.
 * Null fields travel as null strings and come back as null.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

data class DirectDebit(val recordStatusDescription: String? = null,
                       val recordStatusCode: String? = null,
                       val standingOrderProductDescription: String? = null,
                       val executingFrequencyDescription: String? = null,
                       val debitDayInMonth: String? = null,
                       val standingOrderAmount: String? = null,
                       val cancellationIndication: String? = null,
                       val modificationIndication: String? = null,
                       val creditedBankNumber: String? = null,
                       val transferDestinationReference: String? = null,
                       val transferSubDestinationReference: String? = null,
                       val accountOrderId: String? = null) : Parcelable {

    /**
     * This order is the parcel layout. Adding, removing or reordering a field means changing
     * createFromParcel the same way, or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(recordStatusDescription)
        out.writeString(recordStatusCode)
        out.writeString(standingOrderProductDescription)
        out.writeString(executingFrequencyDescription)
        out.writeString(debitDayInMonth)
        out.writeString(standingOrderAmount)
        out.writeString(cancellationIndication)
        out.writeString(modificationIndication)
        out.writeString(creditedBankNumber)
        out.writeString(transferDestinationReference)
        out.writeString(transferSubDestinationReference)
        out.writeString(accountOrderId)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which this companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<DirectDebit> {
        override fun createFromParcel(parcel: Parcel): DirectDebit {
            return DirectDebit(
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
                    parcel.readString())
        }

        /**
         * Returns an array of the requested size for unparcelling arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<DirectDebit?> {
            return arrayOfNulls(size)
        }
    }

}
