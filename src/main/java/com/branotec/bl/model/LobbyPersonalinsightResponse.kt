/*
 * Moves a set of insight items and two counts through a Parcel. The list is written as a presence
 * flag, its size and then each item. The two counts follow, always written and without flags, and
 * the constructor reads all of it back in the same order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.response.personalAssistance.InsightsItem

data class LobbyPersonalinsightResponse(
        var insights: MutableList<InsightsItem>? = null,
        var numberOfInsights: Int = 0,
        var numberOfUnreadInsights: Int = 0
) : Parcelable {

    /**
     * A list that was null stays null. Any other list, whatever its type was, comes back as an
     * ArrayList, and an empty one comes back empty rather than null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let {
                val size = parcel.readInt()
                ArrayList<InsightsItem>(size).also { list ->
                    repeat(size) {
                        list.add(InsightsItem.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt(),
            parcel.readInt()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (insights == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            insights?.let {
                parcel.writeInt(it.size)
                it.forEach { insight ->
                    insight.writeToParcel(parcel,flags)
                }
            }

        }
        // The counts are written as they are stored and are not taken from the list's length, so
        // they can differ from insights.size.
        parcel.writeInt(numberOfInsights)
        parcel.writeInt(numberOfUnreadInsights)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LobbyPersonalinsightResponse> {
        override fun createFromParcel(parcel: Parcel): LobbyPersonalinsightResponse {
            return LobbyPersonalinsightResponse(parcel)
        }

        override fun newArray(size: Int): Array<LobbyPersonalinsightResponse?> {
            return arrayOfNulls(size)
        }
    }
}
