/*
 * Carries the display and routing fields of one post-login message and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the properties in constructor order,
 * and CREATOR.createFromParcel reads them back by position, so the two lists must always change
 * together. Booleans travel as ints, and each nullable Int is written after a presence flag.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default of null or false, so DetailsData() with no arguments is a valid
 * empty message.
 */
data class DetailsData(
    var messageTitleDescription: String? = null,
    var messageTypeCode: String? = null,
    var projectMessageCode: String? = null,
    var messageCode: Int? = null,
    var messageDescription: String? = null,
    var isButtonVisible: Boolean = false,
    var isButtonInsideVisible: Boolean = false,
    var buttonInsideText: String? = null,
    var buttonText: String? = null,
    var worldID: Int? = null,
    var crmDeepLink: String? = null,
    var isCloseVisibleCrm: String? = null,
    var isOpenHezView: Boolean = false,
    var date: String? = null,
    var actionTypeId:Int? = null,
    var channelMarketingCode:String? = null,
    var msgCode: String? = null,
    var sourceMsgId: String? = null,
) : Parcelable {

    /**
     * Strings go through writeString, which also carries null, so only the Int and Boolean fields
     * need their own encoding here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageTitleDescription)
        parcel.writeString(messageTypeCode)
        parcel.writeString(projectMessageCode)
        // A flag of 0 means null and no value follows, while a flag of 1 is followed by the value:
        // messageCode 5 writes 1 and then 5.
        if (messageCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            messageCode?.let { parcel.writeInt(it) }
        }
        parcel.writeString(messageDescription)
        // Each Boolean is stored as 1 for true or 0 for false, and the reader maps any nonzero
        // value back to true.
        parcel.writeInt(if (isButtonVisible) 1 else 0)
        parcel.writeInt(if (isButtonInsideVisible) 1 else 0)
        parcel.writeString(buttonInsideText)
        parcel.writeString(buttonText)
        if (worldID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            worldID?.let { parcel.writeInt(it) }
        }
        parcel.writeString(crmDeepLink)
        parcel.writeString(isCloseVisibleCrm)
        parcel.writeInt(if (isOpenHezView) 1 else 0)
        parcel.writeString(date)
        if (actionTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            actionTypeId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(channelMarketingCode)
        parcel.writeString(msgCode)
        parcel.writeString(sourceMsgId)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsData> {
        /**
         * The reads follow the exact write order. Each nullable Int consumes its flag and reads a
         * value only when the flag is nonzero, so a missing or reordered field shifts every later
         * read.
         */
        override fun createFromParcel(parcel: Parcel): DetailsData {
            return DetailsData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                )
        }

        /**
         * Parcel calls this when it builds typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<DetailsData?> {
            return arrayOfNulls(size)
        }
    }

}
