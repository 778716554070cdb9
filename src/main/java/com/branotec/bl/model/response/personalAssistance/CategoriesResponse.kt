/*
 * Wraps a nullable list of Budgets and parcels it for Android. The list is written as a presence
 * flag, a count, then each Budgets through its own writeToParcel, and the Parcel constructor
 * mirrors that sequence through Budgets.CREATOR.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CategoriesResponse(
    var budgets: ArrayList<Budgets>?=null
) : Parcelable {
    // Null flag, then the count, then each budget written without a per-item flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<Budgets>(size)
            repeat(size) {
                // Each item must read exactly the values its writeToParcel wrote, or every later
                // item would be read from the wrong position.
                list.add(Budgets.CREATOR.createFromParcel(parcel))
            }
            list
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (budgets == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes flag 1 and size 0, so it reads back as an empty list rather
            // than null.
            parcel.writeInt(budgets!!.size)
            budgets!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoriesResponse> {
        override fun createFromParcel(parcel: Parcel): CategoriesResponse {
            return CategoriesResponse(parcel)
        }

        override fun newArray(size: Int): Array<CategoriesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
