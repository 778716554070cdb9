/*
 * Carries a degree code and a list of AcademicDegree values through an Android Parcel. It writes a
 * null flag and the code, then the list size, then each degree's fields inline through that
 * degree's own writeToParcel.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AcademicDegreeCode(
        val code : Int?,
        val values : ArrayList<AcademicDegree>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            arrayListOf()) {
        // The list starts empty from the primary constructor and is filled here. The size tells
        // how many inline degree records follow, so a size of 2 reads two flag, code and
        // description groups in turn.
        val size = parcel.readInt()
        values.apply {
            for(i in 0 until size) {
                add(AcademicDegree(parcel))
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeInt(values.size)
        values.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicDegreeCode> {
        override fun createFromParcel(parcel: Parcel): AcademicDegreeCode {
            return AcademicDegreeCode(parcel)
        }

        override fun newArray(size: Int): Array<AcademicDegreeCode?> {
            return arrayOfNulls(size)
        }
    }

}
