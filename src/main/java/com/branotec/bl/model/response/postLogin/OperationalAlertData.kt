/*
 * Holds an alert's two codes, a description, optional details and two login/notification flags,
 * and carries them between Android components through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in step field by field: each nullable Int and the DetailsData
 * get a 0/1 presence flag before the value, booleans go as 1 or 0, and the string is written
 * directly. Reordering either side alone shifts every later read.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class OperationalAlertData(
    var attributeIndicatingCode: Int? = null,
    var attributeIndicatingDescription: String? = null,
    var messageCode: Int? = null,
    var details: DetailsData? = null,
    var isNotFirstLogin: Boolean = false,
    var isUserAgreedToNotifications: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationalAlertData> =
            object : Parcelable.Creator<OperationalAlertData> {
                // Reads in writeToParcel's order; for a null messageCode only a 0 was written, so
                // the flag read yields null without consuming a value.
                override fun createFromParcel(parcel: Parcel) = OperationalAlertData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() != 0) DetailsData.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<OperationalAlertData?> = arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        attributeIndicatingCode.let {
            if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            }
        }
        writeString(attributeIndicatingDescription)
        messageCode.let {
            if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            }
        }
        details.let {
            if (it == null) writeInt(0) else {
                writeInt(1)
                // DetailsData writes inline into the same parcel, so its own reader must consume
                // exactly what it writes.
                it.writeToParcel(out, flags)
            }
        }
        writeInt(if (isNotFirstLogin) 1 else 0)
        writeInt(if (isUserAgreedToNotifications) 1 else 0)
    }
}
