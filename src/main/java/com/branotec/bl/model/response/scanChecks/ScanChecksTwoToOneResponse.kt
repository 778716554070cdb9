/*
 * Holds one optional image identifier as a Parcelable. The string is written and read directly, so
 * a null value survives the round trip without a separate presence flag.
 */
package com.branotec.bl.model.response.scanChecks

import android.os.Parcel
import android.os.Parcelable

data class ScanChecksTwoToOneResponse(
	val imageId: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(imageId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ScanChecksTwoToOneResponse> {
		override fun createFromParcel(parcel: Parcel): ScanChecksTwoToOneResponse {
			return ScanChecksTwoToOneResponse(parcel.readString())
		}

		override fun newArray(size: Int): Array<ScanChecksTwoToOneResponse?> {
			return arrayOfNulls(size)
		}
	}
}
