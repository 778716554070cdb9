/*
 * Carries a nullable disabled flag through an Android Parcel; writeToParcel and createFromParcel
 * must keep the same int order, presence first, then the flag.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class BranchNumber(
    val disabled : Boolean? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<BranchNumber> {
        override fun createFromParcel(parcel: Parcel): BranchNumber {
            return BranchNumber(
                // a leading 0 marks a null value, otherwise the flag follows
                disabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BranchNumber?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: disabled = true writes 1 then 1; createFromParcel reads the first 1 as present,
     * then the second as true.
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
