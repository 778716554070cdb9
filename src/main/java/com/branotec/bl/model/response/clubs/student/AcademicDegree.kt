/*
 * Carries a degree code and its description, and writes them to and rebuilds them from an Android
 * Parcel. The parcel constructor has to read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AcademicDegree(
       val academicDegreeCode : Int?,
       val academicDegreeDescription : String?):Parcelable{
    /**
     * The presence flag is read first, and a 0 flag gives null without reading a code int, so the
     * next read still lands on the description string.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (academicDegreeCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(academicDegreeCode)
        }
        parcel.writeString(academicDegreeDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicDegree> {
        override fun createFromParcel(parcel: Parcel): AcademicDegree {
            return AcademicDegree(parcel)
        }

        override fun newArray(size: Int): Array<AcademicDegree?> {
            return arrayOfNulls(size)
        }
    }

}
