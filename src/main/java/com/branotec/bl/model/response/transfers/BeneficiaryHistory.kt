package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

/**
 * One beneficiary of the server's transfer history: the account it was sent to and the names the
 * lobby labels it with. deliveryBeneficiaryCode 1 labels it by accountName first.
 */
data class BeneficiaryHistory(
    var deliveryBankNumber: Int? = null,
    var deliveryBranchNumber: Int? = null,
    var deliveryAccountNumber: Long? = null,
    var beneficiaryName: String? = null,
    var accountName: String? = null,
    var deliveryBeneficiaryCode: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    // The numbers go through writeValue, which keeps null apart from a value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(deliveryBankNumber)
        out.writeValue(deliveryBranchNumber)
        out.writeValue(deliveryAccountNumber)
        out.writeString(beneficiaryName)
        out.writeString(accountName)
        out.writeValue(deliveryBeneficiaryCode)
    }

    companion object CREATOR : Parcelable.Creator<BeneficiaryHistory> {
        override fun createFromParcel(parcel: Parcel): BeneficiaryHistory = BeneficiaryHistory(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<BeneficiaryHistory?> = arrayOfNulls(size)
    }
}
