/*
 * Holds a check's image URLs, number, amount and date, and can be passed in a Parcel, so
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class Check(
    val frontUrl: String? = "",
    val backUrl: String = "",
    val number: String = "",
    val amount: String = "",
    var date: String = ""
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(frontUrl)
		parcel.writeString(backUrl)
		parcel.writeString(number)
		parcel.writeString(amount)
		parcel.writeString(date)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Check> {
		/**
		 * Reads fields in the order they were written; only frontUrl may come back null, and a
		 * null for any other field throws.
		 */
		override fun createFromParcel(parcel: Parcel): Check {
			return Check(
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<Check?> {
			return arrayOfNulls(size)
		}
	}
}
