/*
 * Pairs an institution code with its description and sends both through an Android Parcel.
 * AcademicInstitutionCode writes and reads these records inline, one after another, inside its
 * list.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AcademicInstitution(
        val academicInstitutionCode : Int?,
        val academicInstitutionDescription : String?):Parcelable{
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 or 0 flag goes before the code, so a null code writes no code int at all. The
        // reading constructor checks this flag before it reads a code.
        if (academicInstitutionCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(academicInstitutionCode)
        }
        parcel.writeString(academicInstitutionDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicInstitution> {
        override fun createFromParcel(parcel: Parcel): AcademicInstitution {
            return AcademicInstitution(parcel)
        }

        override fun newArray(size: Int): Array<AcademicInstitution?> {
            return arrayOfNulls(size)
        }
    }
}
