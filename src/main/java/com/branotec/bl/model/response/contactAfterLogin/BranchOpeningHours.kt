/*
 * Holds one weekday's opening hours, open-today flags and status text for a branch, and moves them
 * through an Android Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: five strings, then two nullable ints each sent as a presence marker
 * plus a value, then the status string. CREATOR lets the platform rebuild instances from that
 * stream.
 */
package com.branotec.bl.model.response.contactAfterLogin

import android.os.Parcel
import android.os.Parcelable

data class BranchOpeningHours(
    val weekDay: String? = null,
    val morningOpeningHours: String? = null,
    val morningClosingHours: String? = null,
    val afternoonOpeningHours: String? = null,
    val afternoonClosingHours: String? = null,
    val indBranchIsOpenToday: Int? = null,
    val indBranchIsOpenAfternoon: Int? = null,
    val branchStatusTodayDesc: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weekDay)
        parcel.writeString(morningOpeningHours)
        parcel.writeString(morningClosingHours)
        parcel.writeString(afternoonOpeningHours)
        parcel.writeString(afternoonClosingHours)
        // The 0/1 marker tells the reader whether a value int follows, since a bare int could not
        // carry null.
        if (indBranchIsOpenToday == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(indBranchIsOpenToday)
        }
        if (indBranchIsOpenAfternoon == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(indBranchIsOpenAfternoon)
        }
        parcel.writeString(branchStatusTodayDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchOpeningHours> {
        override fun createFromParcel(parcel: Parcel): BranchOpeningHours {
            return BranchOpeningHours(parcel)
        }

        override fun newArray(size: Int): Array<BranchOpeningHours?> {
            return arrayOfNulls(size)
        }
    }
}
