/*
 * Holds a list of DaySchedule entries and writes them to a Parcel by hand. The outer object writes
 * the entry count and then each entry's fields, and reading takes back exactly that many entries.
 * Writing and reading must keep the same field order, or values land in the wrong fields.
 */
package com.branotec.utils.model

import android.os.Parcel
import android.os.Parcelable

data class BranchSchedule(val data: ArrayList<DaySchedule>) : Parcelable {
    data class DaySchedule(val day: String, val hours: String, val contentDescription: String? = null) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(day)
            parcel.writeString(hours)
            parcel.writeString(contentDescription)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR yields the static CREATOR field that unparcelling looks up
         * by name.
         */
        companion object CREATOR : Parcelable.Creator<DaySchedule> {
            override fun createFromParcel(parcel: Parcel): DaySchedule {
                // Fields come back in written order; a null day or hours makes the !! throw.
                return DaySchedule(parcel.readString()!!, parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<DaySchedule?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       // The count goes first so createFromParcel knows how many entries follow; an empty list
       // writes only 0.
       parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, 0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BranchSchedule> {
        override fun createFromParcel(parcel: Parcel): BranchSchedule {
            val itemsCount = parcel.readInt()
            val data = ArrayList<BranchSchedule.DaySchedule>(itemsCount)
            for (i in 0 until itemsCount) {
                data.add(BranchSchedule.DaySchedule.createFromParcel(parcel))
            }
            return BranchSchedule(data)
        }

        override fun newArray(size: Int): Array<BranchSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
