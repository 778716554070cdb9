/*
 * Holds one card's balance, comments, maximum amount, number suffix and a loading flag. It writes
 * itself to an Android Parcel and rebuilds itself from one, using the same fixed field order in
 * both directions.
 */
package com.branotec.bl.model.response.upcard

import android.os.Parcel
import android.os.Parcelable

data class UpCardDataItem(
    var plasticCardBalanceAmount: String? = null,
    var partyComments: String? = null,
    var maxAmount: String? = null,
    var plasticCardNumberSuffix: String? = null,
    var isLoading: Boolean = false
) : Parcelable {

    /**
     * Writes the four strings and then the flag. createFromParcel reads them back in exactly this
     * order, so reordering either side shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plasticCardBalanceAmount)
        parcel.writeString(partyComments)
        parcel.writeString(maxAmount)
        parcel.writeString(plasticCardNumberSuffix)
        // The flag is stored as 1 or 0, and reading maps any nonzero int back to true.
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpCardDataItem> {
            override fun createFromParcel(parcel: Parcel): UpCardDataItem {
                return UpCardDataItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UpCardDataItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
