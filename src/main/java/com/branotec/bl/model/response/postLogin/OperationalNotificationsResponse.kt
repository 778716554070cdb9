/*
 * Holds one operational notification record and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes every field in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments.
 * Nullable Ints and lists get a leading presence flag. Nested MessageTextsItem and ParamsItem
 * entries go through their own writeToParcel and CREATOR, while bendNotifications nests instances
 * of this same class recursively. Any added, removed or reordered field must change both methods
 * identically, or every later read shifts and returns wrong values.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor field. That
 * includes the mutable messageText, messageStaticText, isFirstRead and messageTitle, so changing
 * one of these changes equality.
 */
data class OperationalNotificationsResponse(
                                            val bankNumber : String? = null,
                                            var messageText : String? = null,
                                            var messageStaticText : String? = null,
                                            val formattedMessageCreateDate : String? = null,
                                            val messageCreateDate : String? = null,
                                            val channelTypeCode : String? = null,
                                            val branchNumber : String? = null,
                                            val messageId : String? = null,
                                            val messageTexts : List<MessageTextsItem?>? = null,
                                            val accountNumber : String? = null,
                                            val params : List<ParamsItem?>? = null,
                                            val responseCode : Int? = null,
                                            val messageType : String? = null,
                                            val messageCode : Int? = null,
                                            val partySerialId : String? = null,
                                            val messageReadingIndication : String? = null,
                                            var isFirstRead : Boolean = false,
                                            var messageTitle : String? = null,
                                            val messageSerialId : String? = null,
                                            val informationTypeCode : Int? = null,
                                            val taskTypeCode : String? = null,
                                            val bendNotifications : ArrayList<OperationalNotificationsResponse>? = null) : Parcelable {
    // ========================================================================================
    //                              SERIALIZATION
    // ========================================================================================
    override fun describeContents() = 0

    // Nullable values and lists are prefixed with a presence flag (0 = null, 1 = present)
    override
    // Strings go straight to writeString, which stores null itself, so they need no flag. Only the
    // Int and list fields get an explicit 0/1 marker.
    fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.bankNumber)
        dest.writeString(this.messageText)
        dest.writeString(this.messageStaticText)
        dest.writeString(this.formattedMessageCreateDate)
        dest.writeString(this.messageCreateDate)
        dest.writeString(this.channelTypeCode)
        dest.writeString(this.branchNumber)
        dest.writeString(this.messageId)
        // Layout is flag 1, then the size, then for each entry a 0 for null or a 1 followed by the
        // item's own fields. For example, the list [a, null] writes 1, 2, 1, a's fields, 0, while
        // a null list writes a single 0.
        val messageTexts = this.messageTexts
        if (messageTexts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(messageTexts.size)
            for (item in messageTexts) {
                if (item == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    item.writeToParcel(dest, flags)
                }
            }
        }
        // accountNumber sits between the two lists, so createFromParcel must read it between them
        // at the same position.
        dest.writeString(this.accountNumber)
        // Uses the same flag, size and per-entry flag layout as messageTexts, but delegates to
        // ParamsItem.
        val params = this.params
        if (params == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(params.size)
            for (item in params) {
                if (item == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    item.writeToParcel(dest, flags)
                }
            }
        }
        // A null Int becomes a single 0. A value becomes 1 and then the value, so a code of 5
        // writes 1, 5. The reader checks the flag before reading the second int.
        val responseCode = this.responseCode
        if (responseCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(responseCode)
        }
        dest.writeString(this.messageType)
        val messageCode = this.messageCode
        if (messageCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(messageCode)
        }
        dest.writeString(this.partySerialId)
        dest.writeString(this.messageReadingIndication)
        // The Boolean is stored as an int and restored by the reader's readInt() != 0 test.
        dest.writeInt(if(this.isFirstRead) 1 else 0)
        dest.writeString(this.messageTitle)
        dest.writeString(this.messageSerialId)
        val informationTypeCode = this.informationTypeCode
        if (informationTypeCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(informationTypeCode)
        }
        dest.writeString(this.taskTypeCode)
        // List entries here are non-nullable, so there is no per-entry flag. Each nested response
        // writes its complete layout, including its own bendNotifications, before the next entry
        // starts.
        val bendNotifications = this.bendNotifications
        if (bendNotifications == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(bendNotifications.size)
            for (response in bendNotifications) {
                response.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OperationalNotificationsResponse> = object: Parcelable.Creator<OperationalNotificationsResponse> {
            override
            // Kotlin evaluates constructor arguments left to right, so the readString and readInt
            // calls consume the parcel in exactly the order writeToParcel produced.
            fun createFromParcel(source: Parcel): OperationalNotificationsResponse = source.run {
                OperationalNotificationsResponse(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() == 0) null else {
                            // The size is read only after a flag of 1, matching the writer. The
                            // ArrayList is pre-sized to that count.
                            val size = readInt()
                            val list = ArrayList<MessageTextsItem?>(size)
                            for (i in 0 until size) {
                                // Each entry's own flag lets a null element round-trip as null
                                // rather than as an empty item.
                                list.add(if (readInt() == 0) null else MessageTextsItem.CREATOR.createFromParcel(this))
                            }
                            list
                        },
                        readString(),
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val list = ArrayList<ParamsItem?>(size)
                            for (i in 0 until size) {
                                // Mirrors the messageTexts loop for params, so both lists keep
                                // null entries in place.
                                list.add(if (readInt() == 0) null else ParamsItem.CREATOR.createFromParcel(this))
                            }
                            list
                        },
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        readString(),
                        readInt() != 0,
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        if (readInt() == 0) null else {
                            // A flag of 0 restores a null list, which differs from an empty list
                            // written as 1, 0.
                            val size = readInt()
                            val list = ArrayList<OperationalNotificationsResponse>(size)
                            for (i in 0 until size) {
                                // The recursive call reads one whole nested record, including its
                                // own nested list, before the loop moves to the next entry.
                                list.add(createFromParcel(this))
                            }
                            list
                        }
                )
            }

            override
            // Returns a null-filled array of the requested length, as Parcelable.Creator requires
            // for array unparceling.
            fun newArray(size: Int): Array<OperationalNotificationsResponse?> = arrayOfNulls(size)
        }
    }
}
