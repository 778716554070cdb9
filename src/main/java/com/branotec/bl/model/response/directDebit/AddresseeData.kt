/*
 * Carries one direct-debit addressee's beneficiary, bank, branch and account details plus a
 * selection flag, and makes them Parcelable. writeToParcel and CREATOR.createFromParcel must agree
 * on field order and encoding: one string, the nullable code as a presence flag and value, six
 * strings, then selected as an int. Any field that is added or reordered has to change on both
 * sides together.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseRestResponse

data class AddresseeData(var beneficiaryName: String? = null,
                         var deliveryBeneficiaryCode: Int? = null,
                         var accountName: String? = null,
                         var bankName: String? = null,
                         var deliveryBankNumber: String? = null,
                         var deliveryBranchNumber: String? = null,
                         var deliveryAccountNumber: String? = null,
                         var branchName: String? = null,
                         var selected: Boolean = false) : BaseRestResponse(), Parcelable {
    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddresseeData> {
        override fun createFromParcel(parcel: Parcel): AddresseeData {
            return AddresseeData(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AddresseeData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(beneficiaryName)
            // nullable Int is written as a presence flag followed by the value
            val code = deliveryBeneficiaryCode
            // For a code of 42 the parcel gets 1 then 42; for null only 0 is written, so the
            // reader skips the second readInt.
            if (code == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(code)
            }
            writeString(accountName)
            writeString(bankName)
            writeString(deliveryBankNumber)
            writeString(deliveryBranchNumber)
            writeString(deliveryAccountNumber)
            writeString(branchName)
            // The reader turns any non-zero int back into true.
            writeInt(if (selected) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }
}
