/*
 * Holds a coded message with its description and makes it Parcelable by hand, so it can travel in
 * Android bundles and intents. writeToParcel and createFromParcel must keep the same field order:
 * two strings, the optional code, then the description.
 */
package com.branotec.bl.model.response.updatePersonalInformation

import android.os.Parcel
import android.os.Parcelable

data class Message(
    val projectMessageCode: String? = null,
    val messageTypeCode: String? = null,
    val messageCode: Int? = null,
    val messageDescription: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(projectMessageCode)
        parcel.writeString(messageTypeCode)
        // Presence flag followed by the value for the nullable code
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
            // Reads the fields in write order; a 0 flag means messageCode was null, and otherwise
            // the next int is the code.
            return Message(
                parcel.readString(),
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
