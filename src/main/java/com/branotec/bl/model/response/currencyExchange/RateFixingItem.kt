/*
 * Holds two optional descriptions and an optional integer code, parcelled as two strings followed
 * by a flagged int. CREATOR reads them in that same order, and RateFixingCode embeds these records
 * inline in its own parcel.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class RateFixingItem (
		val rateFixingBusinessDescription: String? = null,

		val rateFixingDescription: String? = null,

		val rateFixingCode: Int? = null
) : Parcelable {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(rateFixingBusinessDescription)
		out.writeString(rateFixingDescription)
		// A null code is written as 0; otherwise 1 followed by the value
		if (rateFixingCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(rateFixingCode)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RateFixingItem> {
		override fun createFromParcel(parcel: Parcel): RateFixingItem {
			return RateFixingItem(
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt())
		}

		override fun newArray(size: Int): Array<RateFixingItem?> {
			return arrayOfNulls(size)
		}
	}
}
