/*
 * Carries an institution code and an optional list of AcademicInstitution entries through an
 * Android Parcel. Both fields are nullable, so a presence flag comes before each one. The list
 * also writes its size, then each entry inline, and the reading constructor must take them back in
 * that same order.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AcademicInstitutionCode(
        val code: Int?,
        val values : ArrayList<AcademicInstitution>?) : Parcelable {
    constructor(parcel: Parcel) : this(
           if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else {

                val size = parcel.readInt()
                arrayListOf<AcademicInstitution>().apply {
                    for(i in 0 until size) {
                        add(AcademicInstitution(parcel))
                    }
                }
            })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (code == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        // A null list writes only the 0 flag, while an empty list writes 1 and then size 0, so the
        // two cases stay apart after reading.
        if (values == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            values.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicInstitutionCode> {
        override fun createFromParcel(parcel: Parcel): AcademicInstitutionCode {
            return AcademicInstitutionCode(parcel)
        }

        override fun newArray(size: Int): Array<AcademicInstitutionCode?> {
            return arrayOfNulls(size)
        }
    }
}
