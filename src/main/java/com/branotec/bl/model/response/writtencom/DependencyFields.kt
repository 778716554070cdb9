/*
 * Lets a name/value pair with a mutable isAdded flag travel through Android Parcels, which the
 * methods below write and read back.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

data class DependencyFields(val name: String?,val value: String?, var isAdded : Boolean = false) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DependencyFields> {
            // Reads the fields in the exact order writeToParcel writes them, and any nonzero int
            // restores isAdded as true.
            override fun createFromParcel(parcel: Parcel) = DependencyFields(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<DependencyFields>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeInt(if (isAdded) 1 else 0)
    }
}
