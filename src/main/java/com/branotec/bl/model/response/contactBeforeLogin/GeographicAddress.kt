/*
 * Carries one street address with optional coordinates and writes it to a Parcel in a fixed order:
 * street, city, building number, then a flag and the coordinates. The private constructor reads in
 * that same order, so a new field must go at the same position in both.
 */
package com.branotec.bl.model.response.contactBeforeLogin

import android.os.Parcel
import android.os.Parcelable

data class GeographicAddress(
    val streetName: String? = null,
    val cityName: String? = null,
    val buildingNumber: String? = null,
    val geographicCoordinate: GeographicCoordinates? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else GeographicCoordinates.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(streetName)
            writeString(cityName)
            writeString(buildingNumber)
            val coordinates = geographicCoordinate
            // Coordinates are nullable, so a 0 or 1 marker comes first. With 0, the reader creates
            // no GeographicCoordinates and reads nothing more for this address.
            if (coordinates == null) {
                writeInt(0)
            } else {
                writeInt(1)
                coordinates.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeographicAddress> {
        override fun createFromParcel(parcel: Parcel): GeographicAddress {
            return GeographicAddress(parcel)
        }

        override fun newArray(size: Int): Array<GeographicAddress?> {
            return arrayOfNulls(size)
        }
    }
}
