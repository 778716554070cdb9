/*
 * Carries four UI state flags for a list item and makes them Parcelable by hand. writeToParcel
 * stores each flag as an int, and CREATOR reads them back by position, in the same order, into the
 * constructor.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

data class ExtraData(var isDataShimmer :Boolean=false,
                       val isLoading :Boolean=false,
                       val isHeader :Boolean=false,
                       var stopLoading : Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel exactly, or the flags get swapped; true is
        // written as 1, and any nonzero value reads back as true.
        parcel.writeInt(if (isDataShimmer) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeInt(if (isHeader) 1 else 0)
        parcel.writeInt(if (stopLoading) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            return ExtraData(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }

}
