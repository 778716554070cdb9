/*
 * Parcelable holder of three optional dialog title strings, written and read as three strings in
 * declaration order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class DialogTitleItem(
    val titleStringForTitleType: String? = null,
    val titleForExplanationDialog: String? = null,
    val subTitlePending: String? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(titleStringForTitleType)
        out.writeString(titleForExplanationDialog)
        out.writeString(subTitlePending)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogTitleItem> {
        override fun createFromParcel(parcel: Parcel): DialogTitleItem {
            // Kotlin evaluates arguments left to right, so these reads follow the write order:
            // titleStringForTitleType, titleForExplanationDialog, subTitlePending.
            return DialogTitleItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DialogTitleItem?> {
            return arrayOfNulls(size)
        }
    }
}
