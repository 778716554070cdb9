/*
 * Holds a commission collection method code and description, made Parcelable by writing the Int
 * then the nullable String and reading them back in that same order.
 */
package com.branotec.bl.model.response.foreignTransfers

import android.os.Parcel
import android.os.Parcelable

data class Commission(val commissionCollectionMethodCode: Int = -1,
                      val commissionCollectionMethodDescription: String? = null) :
        Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commissionCollectionMethodCode)
        parcel.writeString(commissionCollectionMethodDescription)
    }

    companion object CREATOR : Parcelable.Creator<Commission> {
        override fun newArray(size: Int) = arrayOfNulls<Commission?>(size)

        /**
         * The reads must follow the write order above, Int first and then String, or the values
         * would land in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel) = Commission(parcel.readInt(), parcel.readString())
    }
}
