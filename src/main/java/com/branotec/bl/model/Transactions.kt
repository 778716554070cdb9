/*
 * Carries a short transaction summary and makes it Parcelable. The write order in writeToParcel is
 * the read order in createFromParcel, so the two must change together.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class Transactions(
		val activityDescription: String? = null,
		val referenceNumber : String? = null,
		val eventDate: String? = null,
		val eventActivityTypeCode: Int? = null,
		val eventAmount : String? = null): Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(activityDescription)
		dest.writeString(referenceNumber)
		dest.writeString(eventDate)
		// Writes a 1 marker before a present code and a lone 0 for null. createFromParcel checks
		// this marker before reading the Int.
		eventActivityTypeCode?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
		dest.writeString(eventAmount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Transactions> = object : Parcelable.Creator<Transactions> {
			// Reads the fields back in the order they were written.
			override fun createFromParcel(source: Parcel): Transactions {
				return Transactions(source.readString(),
						source.readString(),
						source.readString(),
						if (source.readInt() == 0) null else source.readInt(),
						source.readString())
			}

			override fun newArray(size: Int): Array<Transactions?> {
				return arrayOfNulls(size)
			}
		}
	}
}
