/*
 * Carries a beneficiary's voucher list, voucher count and names on top of BaseFlowResponse, and
 * serializes them for Android Parcel transport. The list is written as a flag, a size and then
 * each VouchersItem's own fields with no per-item marker. The reader rebuilds the list by calling
 * VouchersItem.CREATOR exactly that many times.
 */
package com.branotec.bl.model.response.checkingAccount

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class VouchersResponse(
    val beneficiaryPartyId: String? = null,
    val vouchers: List<VouchersItem>? = null,
    val numberOfVouchers: Int? = null,
    val beneficiaryFullName: String? = null,
    val voucherNumber: String? = null
) : BaseFlowResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 0 for null, 1 followed by the value
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(beneficiaryPartyId)
        if (vouchers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the items so the reader knows how many records to consume; for
            // example, two vouchers write 1, 2, then fourteen strings.
            out.writeInt(vouchers.size)
            vouchers.forEach { it.writeToParcel(out, flags) }
        }
        if (numberOfVouchers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numberOfVouchers)
        }
        out.writeString(beneficiaryFullName)
        out.writeString(voucherNumber)
    }

    companion object CREATOR : Parcelable.Creator<VouchersResponse> {
        override fun createFromParcel(parcel: Parcel): VouchersResponse {
            return VouchersResponse(
                parcel.readString(),
                if (parcel.readInt() == 0) null else mutableListOf<VouchersItem>().apply {
                    repeat(parcel.readInt()) { add(VouchersItem.CREATOR.createFromParcel(parcel)) }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VouchersResponse?> {
            return arrayOfNulls(size)
        }
    }

}
