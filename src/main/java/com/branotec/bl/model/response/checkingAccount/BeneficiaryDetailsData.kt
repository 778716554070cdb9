/*
 * Holds beneficiary and message details that Android can pass between components in a Parcel.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order. The two must change together: adding, removing or reordering a field on
 * only one side shifts every later read.
 */
package com.branotec.bl.model.response.checkingAccount

import android.os.Parcel
import android.os.Parcelable

data class BeneficiaryDetailsData(
        val partyHeadline: String? = null,
        val messageDetail: String? = null,
        val messageHeadline: String? = null,
        val tableNumber: Int? = null,
        val recordNumber: Int? = null,
        val partyName: String? = null,
        val beneficiaryDetails: String? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partyHeadline)
        parcel.writeString(messageDetail)
        parcel.writeString(messageHeadline)
        // For example, a tableNumber of 7 is written as 1 then 7, while null is written as a lone
        // 0, so the reader takes two ints or one.
        if (tableNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tableNumber)
        }
        if (recordNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recordNumber)
        }
        parcel.writeString(partyName)
        parcel.writeString(beneficiaryDetails)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BeneficiaryDetailsData> {
        // Nullable ints are stored as a presence flag followed by the value
        override fun createFromParcel(parcel: Parcel): BeneficiaryDetailsData = BeneficiaryDetailsData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
        )

        /**
         * The platform calls this to size arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<BeneficiaryDetailsData?> = arrayOfNulls(size)
    }


}
