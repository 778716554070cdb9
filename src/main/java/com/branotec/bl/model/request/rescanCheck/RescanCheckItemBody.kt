/*
 * Describes one returned cheque with all-optional fields and makes it Parcelable by hand.
 * writeToParcel and createFromParcel must handle the same fields in the same order with the same
 * null flags. If a field is added, removed or reordered, both must change together, or every later
 * field reads shifted data.
 */
package com.branotec.bl.model.request.rescanCheck

import android.os.Parcel
import android.os.Parcelable

data class RescanCheckItemBody(
        val payingBankNumber: Int? = null,
        val payingBranchNumber: String? = null,
        val payingAccountNumber: String? = null,
        val referenceNumber: String? = null,
        val valueDate: String? = null,
        val chequeAmount: String? = null,
        val imageId: String? = null,
        val chequeCreditedCode: Int? = null,
        val actionCode: String? = null,
        val chequeDepositOriginCode: Int? = null,
        val paymentDate: String? = null
) : Parcelable {

    // Nullable ints are written as a presence flag (0 = null, 1 = present) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // payingBankNumber is written first, so the first constructor argument in createFromParcel
        // reads its flag and then its value.
        if (payingBankNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payingBankNumber)
        }
        // writeString accepts null, so string fields need no flag, and readString returns null for
        // them.
        parcel.writeString(payingBranchNumber)
        parcel.writeString(payingAccountNumber)
        parcel.writeString(referenceNumber)
        parcel.writeString(valueDate)
        parcel.writeString(chequeAmount)
        parcel.writeString(imageId)
        // With the same flag scheme, chequeCreditedCode = 3 writes 1 and then 3, while null writes
        // only 0.
        if (chequeCreditedCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chequeCreditedCode)
        }
        parcel.writeString(actionCode)
        if (chequeDepositOriginCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chequeDepositOriginCode)
        }
        parcel.writeString(paymentDate)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<RescanCheckItemBody> {
        override fun createFromParcel(parcel: Parcel): RescanCheckItemBody {
            // Kotlin evaluates these arguments left to right, matching the write order, and each
            // nullable int reads its value only when its flag is nonzero.
            return RescanCheckItemBody(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
            )
        }

        /**
         * Supplies an empty typed array of the requested size when the framework unparcels arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<RescanCheckItemBody?> {
            return arrayOfNulls(size)
        }
    }
}
