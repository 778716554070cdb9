/*
 * Stores a coordinate pair as strings rather than numbers and writes them to a Parcel with Y
 * first, then X.
 */
package com.branotec.bl.model.response.contactBeforeLogin

import android.os.Parcel
import android.os.Parcelable

data class GeographicCoordinates(
    val geoCoordinateY: String? = null,
    val geoCoordinateX: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // This order must match the private constructor, which reads the first string into Y
            // and the second into X. Changing the order on one side only would swap the axes.
            writeString(geoCoordinateY)
            writeString(geoCoordinateX)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeographicCoordinates> {
        override fun createFromParcel(parcel: Parcel): GeographicCoordinates {
            return GeographicCoordinates(parcel)
        }

        override fun newArray(size: Int): Array<GeographicCoordinates?> {
            return arrayOfNulls(size)
        }
    }
}
