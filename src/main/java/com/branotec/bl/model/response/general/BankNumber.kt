/*
 * Carries a nullable disabled flag through an Android Parcel, writing a presence int and then,
 * only when the flag is non-null, the flag as 1 or 0.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class BankNumber(
    val disabled : Boolean? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<BankNumber>{
        override fun createFromParcel(parcel: Parcel): BankNumber {
            return BankNumber(
                // a leading 0 marks a null value, otherwise the flag follows
                disabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BankNumber?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: disabled = false writes 1 then 0, while null writes only 0, so createFromParcel
     * must skip the second read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (disabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (disabled) 1 else 0)
        }
    }
}
