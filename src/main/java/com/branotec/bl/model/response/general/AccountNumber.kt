/*
 * Carries one nullable disabled flag and makes it Parcelable by hand, writing it as two ints so
 * null survives a round trip.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class AccountNumber(val disabled: Boolean? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
        // a leading 0 marks a null value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    /**
     * true writes 1 then 1, false writes 1 then 0, and null writes a single 0, which the reading
     * constructor stops at without reading a second int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (disabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (disabled) 1 else 0)
        }
    }

    /**
     * Zero states that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountNumber> {
        override fun createFromParcel(parcel: Parcel): AccountNumber {
            return AccountNumber(parcel)
        }

        override fun newArray(size: Int): Array<AccountNumber?> {
            return arrayOfNulls(size)
        }
    }
}
