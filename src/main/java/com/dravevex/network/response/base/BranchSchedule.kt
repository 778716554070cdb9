/*
 * Makes a schedule of day and hours pairs Parcelable by hand: the writer stores the list size,
 * then each entry's two strings, and the reader must consume them in exactly that order.
 */
package com.dravevex.network.response.base

import android.os.Parcel
import android.os.Parcelable

data class BranchSchedule(val data: ArrayList<DaySchedule>) : Parcelable {
    data class DaySchedule(val day: String, val hours: String) : Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(day)
            dest.writeString(hours)
        }

        companion object CREATOR: Parcelable.Creator<DaySchedule>{
            override fun createFromParcel(source: Parcel): DaySchedule {
                // Reads day, then hours, to match the write order; a null string throws here.
                return DaySchedule(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int):  Array<DaySchedule?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many entries to read back; three entries give
        // an int 3 followed by six strings.
        dest.writeInt(data.size)
        data.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<BranchSchedule>{
        override fun createFromParcel(source: Parcel): BranchSchedule {
            val size = source.readInt()
            val data = ArrayList<DaySchedule>(size)
            repeat(size){
                // Uses the nested creator, so each entry consumes exactly its two strings.
                data.add(DaySchedule.createFromParcel(source))
            }
            return BranchSchedule(data)
        }

        override fun newArray(size: Int): Array<BranchSchedule?> {
            return arrayOfNulls(size)
        }

    }
}
