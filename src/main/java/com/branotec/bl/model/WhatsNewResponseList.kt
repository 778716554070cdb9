/*
 * Writes a list of row items to a Parcel as a count followed by each item, and CREATOR reads them
 * back the same way.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

class WhatsNewResponseList(val listResponse: List<WhatsNewRowItem>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(listResponse.size)
        for (item in listResponse) {
            item.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WhatsNewResponseList> {
        override fun createFromParcel(parcel: Parcel): WhatsNewResponseList {
            val listResponse = mutableListOf<WhatsNewRowItem>()
            // An empty list round-trips as a single 0 count and comes back as an empty mutable
            // list. The property is non-null, so there is no presence flag.
            val listSize = parcel.readInt()
            repeat(listSize) {
                listResponse.add(WhatsNewRowItem.CREATOR.createFromParcel(parcel))
            }
            return WhatsNewResponseList(listResponse)
        }

        override fun newArray(size: Int): Array<WhatsNewResponseList?> {
            return arrayOfNulls(size)
        }
    }
}
