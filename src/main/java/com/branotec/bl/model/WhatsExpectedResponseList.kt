/*
 * Parcels a non-null list of WhatsNewRowItem rows as a size followed by each row, with no null
 * flag, and the companion CREATOR reads them back in that same order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

class WhatsExpectedResponseList(
    val listResponse: List<WhatsNewRowItem>
    ) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many rows to read; a size of zero
        // gives back an empty list.
        out.writeInt(listResponse.size)
        for (item in listResponse) {
            item.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WhatsExpectedResponseList> {
        override fun createFromParcel(parcel: Parcel): WhatsExpectedResponseList {
            val size = parcel.readInt()
            val list = ArrayList<WhatsNewRowItem>(size)
            for (i in 0 until size) {
                list.add(WhatsNewRowItem.CREATOR.createFromParcel(parcel))
            }
            return WhatsExpectedResponseList(list)
        }

        override fun newArray(size: Int): Array<WhatsExpectedResponseList?> {
            return arrayOfNulls(size)
        }
    }
}
