/*
 * Pairs an optional parameter name with its value and makes the pair parcelable, writing both
 * strings and reading them back in the same order.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class MessageTextsItem(val parameterName: String? = null, val parameterValue: String? = null) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(parameterName)
            out.writeString(parameterValue)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MessageTextsItem> {
            override fun createFromParcel(parcel: Parcel): MessageTextsItem {
                // The first string read becomes parameterName, so swapping the writes above would
                // silently swap the two fields.
                return MessageTextsItem(
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<MessageTextsItem?> {
                return arrayOfNulls(size)
            }
        }
    }
