/*
 * Carries an optional numeric activity type code and its description for a party account, and
 * serializes them through a Parcel.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class PartyAccountActionsData(
    private var activityTypeCode : Int? = null,
    private var activityTypeDescription : String? = null ): Parcelable {

    fun getActivityTypeCode(): Int? {
        return activityTypeCode
    }

    fun getActivityTypeDescription(): String? {
        return activityTypeDescription
    }

    companion object CREATOR : Parcelable.Creator<PartyAccountActionsData> {
        override fun createFromParcel(parcel: Parcel): PartyAccountActionsData {
            // The reader takes a 0/1 marker first: 0 restores a null code, and otherwise the next
            // int is the code. The description string comes last.
            return PartyAccountActionsData(
                    if (parcel.readInt() == 0) null else parcel!!.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<PartyAccountActionsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeInt has no null form, so a presence marker comes before the value. A code of 0
        // writes 1 and then 0, which reads back as 0, not null.
        if (activityTypeCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(activityTypeCode!!)
        }
        out.writeString(activityTypeDescription)
    }

}
