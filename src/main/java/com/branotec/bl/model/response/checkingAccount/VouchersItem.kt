/*
 * Describes one voucher, with image links, amount and beneficiary, as seven nullable strings that
 * travel through a Parcel. writeToParcel emits them in declaration order, and createFromParcel
 * passes seven readString results straight to the constructor.
 */
package com.branotec.bl.model.response.checkingAccount

import android.os.Parcel
import android.os.Parcelable

data class VouchersItem(
    val imageFrontLink: String? = null,
    val beneficiaryPartyId: String? = null,
    val scannedChequeImageId: String? = null,
    val voucherNumber: String? = null,
    val imageBackLink: String? = null,
    val paymentAmount: String? = null,
    val beneficiaryFullName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * VouchersResponse calls this directly for each list element, so this layout is also part of
     * that class's parcel format.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageFrontLink)
        out.writeString(beneficiaryPartyId)
        out.writeString(scannedChequeImageId)
        out.writeString(voucherNumber)
        out.writeString(imageBackLink)
        out.writeString(paymentAmount)
        out.writeString(beneficiaryFullName)
    }

    companion object CREATOR : Parcelable.Creator<VouchersItem> {
        override fun createFromParcel(parcel: Parcel): VouchersItem {
            // Kotlin evaluates arguments left to right, so the Nth read fills the Nth property;
            // reordering properties without reordering the writes would swap values.
            return VouchersItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VouchersItem?> {
            return arrayOfNulls(size)
        }
    }

}
