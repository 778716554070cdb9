/*
 * Top-level response that holds a list of branches, extends BaseFlowResponse and can be written to
 * a Parcel. The branch list is written here, and each Branch writes its own addresses and
 * coordinates into the same parcel.
 */
package com.branotec.bl.model.response.contactBeforeLogin

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class NearbyAtmResponse(val branches: List<Branch>? = null) : BaseFlowResponse(), Parcelable {
    // List is stored as a presence flag, then its size and items
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { Branch.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = branches
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Branches are written in sequence. The constructor reads exactly size Branches back
            // in the same order, so for example an empty list writes flag 1, size 0 and no items.
            for (branch in list) {
                branch.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearbyAtmResponse> {
        override fun createFromParcel(parcel: Parcel): NearbyAtmResponse {
            return NearbyAtmResponse(parcel)
        }

        override fun newArray(size: Int): Array<NearbyAtmResponse?> {
            return arrayOfNulls(size)
        }
    }
}
