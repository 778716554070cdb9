/*
 * Carries a message description and a message code through an Android Parcel. Unlike the other
 * models here, the string is written before the nullable code and its presence flag.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable

data class AcademicInstitutionMessage(val messageDescription : String?, val messageCode:Int?)  : Parcelable {
    /**
     * The read order mirrors writeToParcel: the string comes first, then the presence flag, then
     * the code, which is read only when the flag is nonzero. Any change to one order must be made
     * to the other as well.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if(parcel.readInt()==0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageDescription)
        if (messageCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicInstitutionMessage> {
        override fun createFromParcel(parcel: Parcel): AcademicInstitutionMessage {
            return AcademicInstitutionMessage(parcel)
        }

        override fun newArray(size: Int): Array<AcademicInstitutionMessage?> {
            return arrayOfNulls(size)
        }
    }
}
