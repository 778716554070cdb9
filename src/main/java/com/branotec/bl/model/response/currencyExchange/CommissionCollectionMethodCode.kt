/*
 * Serializes a code and an optional list of commission items to an Android Parcel and back. Each
 * nullable field is preceded by an int flag: 0 for null, 1 for present.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class CommissionCollectionMethodCode(
    val code: Int? = null,
    val values: List<CommissionItem>? = null
) : Parcelable {
    /**
     * Reads in the exact order writeToParcel writes. Items come back through CommissionItem's
     * creator because they are written inline, without class names.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { CommissionItem.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the reader how many items to build, for example 2 followed by two
            // items.
            parcel.writeInt(values.size)
            for (item in values) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommissionCollectionMethodCode> {
        override fun createFromParcel(parcel: Parcel): CommissionCollectionMethodCode {
            return CommissionCollectionMethodCode(parcel)
        }

        override fun newArray(size: Int): Array<CommissionCollectionMethodCode?> {
            return arrayOfNulls(size)
        }
    }
}
