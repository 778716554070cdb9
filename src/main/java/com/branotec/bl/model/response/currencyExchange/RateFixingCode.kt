/*
 * Flattens an optional integer code and an optional list of RateFixingItem into a Parcel and
 * rebuilds them. The list is stored as a flag, then a count, then each item's own writeToParcel
 * output, and createFromParcel reads that sequence back through RateFixingItem.CREATOR.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class RateFixingCode (
		val code: Int? = null,

		val values: List<RateFixingItem>? = null
) : Parcelable {

	// Nullable fields are prefixed with 0 (null) or 1 (present)
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (code == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(code)
		}
		if (values == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(values.size)
			for (item in values) {
				item.writeToParcel(out, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RateFixingCode> {
		override fun createFromParcel(parcel: Parcel): RateFixingCode {
			// Only a nonzero flag makes this consume a second int for the value.
			val code = if (parcel.readInt() == 0) null else parcel.readInt()
			var values: ArrayList<RateFixingItem>? = null
			if (parcel.readInt() != 0) {
				// For example, flag 1 with size 2 reads two items in turn, while an empty list
				// (flag 1, size 0) comes back as an empty list, not null.
				val size = parcel.readInt()
				values = ArrayList(size)
				for (i in 0 until size) {
					values.add(RateFixingItem.CREATOR.createFromParcel(parcel))
				}
			}
			return RateFixingCode(code, values)
		}

		override fun newArray(size: Int): Array<RateFixingCode?> {
			return arrayOfNulls(size)
		}
	}
}
