/*
 * Holds one name/value text pair and writes both strings to a Parcel, name first, which
 * createFromParcel reads back in that order; MsgsItem embeds these writes inside its own parcel.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class ParamsItem(

	val name: String? = null,

	val value: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(value)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ParamsItem> {
		override fun createFromParcel(parcel: Parcel): ParamsItem {
			return ParamsItem(
					parcel.readString(),
					parcel.readString())
		}

		override fun newArray(size: Int): Array<ParamsItem?> {
			return arrayOfNulls(size)
		}
	}
}
