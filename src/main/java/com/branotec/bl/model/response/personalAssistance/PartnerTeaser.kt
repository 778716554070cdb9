/*
 * Holds four optional teaser strings and lets Android pass them between components as a
 * Parcelable, with the parcel constructor reading them back in the order writeToParcel writes
 * them.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class PartnerTeaser(
        var title: String? = null,
        var subtitle: String? = null,
        var button: String? = null,
        var date: String? = null
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; reordering either side would
     * swap fields on restore.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(button)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerTeaser> {
        override fun createFromParcel(parcel: Parcel): PartnerTeaser {
            return PartnerTeaser(parcel)
        }

        override fun newArray(size: Int): Array<PartnerTeaser?> {
            return arrayOfNulls(size)
        }
    }
}
