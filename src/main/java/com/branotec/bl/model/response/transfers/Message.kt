/*
 * Holds one numbered message and implements Parcelable by hand. Each nullable Int is written with
 * a presence flag, and CREATOR reads the same sequence back, so both sides must change together.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

data class Message(
    val recordNumber : Int? = null,
    val messageTypeCode : String? = null,
    val messageCode : Int? = null,
    val messageDescription : String? = null
) :Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no nullable int, so 0 marks null, while 1 is followed by the value; for
        // example, recordNumber 7 writes 1 and then 7.
        if (recordNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recordNumber)
        }
        parcel.writeString(messageTypeCode)
        if (messageCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageCode)
        }
        parcel.writeString(messageDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // Arguments are evaluated left to right, so each flag is read before its value, and a
            // 0 flag skips the value read.
            return Message(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
