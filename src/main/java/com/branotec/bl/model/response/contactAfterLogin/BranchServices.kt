/*
 * Holds a branch service's existence indication and its description as text, and carries them
 * through an Android Parcel. Both fields are strings, written and read in the same order, so null
 * survives the round trip without the markers the other models use.
 */
package com.branotec.bl.model.response.contactAfterLogin

import android.os.Parcel
import android.os.Parcelable

data class BranchServices(
    val branchServiceExistanceIndication: String? = null,
    val branchServiceDescription: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * This order must match the Parcel constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchServiceExistanceIndication)
        parcel.writeString(branchServiceDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchServices> {
        override fun createFromParcel(parcel: Parcel): BranchServices {
            return BranchServices(parcel)
        }

        override fun newArray(size: Int): Array<BranchServices?> {
            return arrayOfNulls(size)
        }
    }
}
