/*
 * Holds three shimmer flags and an optional header text, and sends them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same order (flag, flag, string, flag),
 * or values land in the wrong fields.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

data class ExtraData(
	val isDataShimmer: Boolean = false,
	val isTitleShimmer: Boolean = false,
	val headerText: String? = null,
	var isGeneratePasswordShimmer: Boolean = false
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each Boolean is written as 1 or 0, and reading treats any nonzero int as true.
		parcel.writeInt(if (isDataShimmer) 1 else 0)
		parcel.writeInt(if (isTitleShimmer) 1 else 0)
		parcel.writeString(headerText)
		parcel.writeInt(if (isGeneratePasswordShimmer) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ExtraData> {
			override fun createFromParcel(parcel: Parcel): ExtraData {
				return ExtraData(
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readString(),
					parcel.readInt() != 0)
			}

			override fun newArray(size: Int): Array<ExtraData?> {
				return arrayOfNulls(size)
			}
		}
	}
}
