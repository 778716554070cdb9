/*
 * Holds a nullable comment code and commission comment description and makes them Parcelable,
 * writing and reading the two strings in the same order.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

data class Comment(
    val commentCode: String? = null,
    val commissionCommentDescription: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(parcel: Parcel): Comment {
                // The arguments are positional, so the first string read becomes commentCode and
                // the second commissionCommentDescription, matching the write order; reversing
                // either side would swap the two fields without any error.
                return Comment(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(commentCode)
            writeString(commissionCommentDescription)
        }
    }
}
