/*
 * Holds one account event as nullable fields and lets Android pass it through a Parcel.
 * writeToParcel and CREATOR must stay in matching field order, because the values are read back
 * only by position.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class Events (
	val valueDate: String? = null,
	val nisEventNumber: String? = null,
	val currentBalance: String? = null,
	val activityDescription: String? = null,
	val referenceNumber: String? = null,
	val eventDate: String? = null,
	val textCode: String? = null,
	val tableNumber: String? = null,
	val internalLinkCode: String? = null,
	val activityTypeCode: String? = null,
	val details: String? = null,
	val eventAmount: String? = null,
	val referenceCatenatedNumber: String? = null,
	val recordSerialNumber: String? = null,
	val recordNumber: String? = null,
	val eventActivityTypeCode: Int? = null,
	val eventTypeCode: Int? = null
) : Parcelable {
	/**
	 * Writes the fifteen strings first, in constructor order. writeString accepts null, so no
	 * presence flag is needed for them.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(valueDate)
		out.writeString(nisEventNumber)
		out.writeString(currentBalance)
		out.writeString(activityDescription)
		out.writeString(referenceNumber)
		out.writeString(eventDate)
		out.writeString(textCode)
		out.writeString(tableNumber)
		out.writeString(internalLinkCode)
		out.writeString(activityTypeCode)
		out.writeString(details)
		out.writeString(eventAmount)
		out.writeString(referenceCatenatedNumber)
		out.writeString(recordSerialNumber)
		out.writeString(recordNumber)
		// A nullable Int gets a 0 or 1 marker before its value: null writes only 0, while 7 writes
		// 1 and then 7.
		if (eventActivityTypeCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(eventActivityTypeCode)
		}
		if (eventTypeCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(eventTypeCode)
		}
	}

	/**
	 * Zero means the parcel holds no special objects such as file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Events> = object : Parcelable.Creator<Events> {
			// Kotlin evaluates the arguments left to right, so the reads follow the write order.
			// Each Int is read only after a nonzero marker.
			override fun createFromParcel(`in`: Parcel) = Events(
				`in`.readString(), `in`.readString(),
				`in`.readString(), `in`.readString(), `in`.readString(),
				`in`.readString(), `in`.readString(), `in`.readString(),
				`in`.readString(), `in`.readString(), `in`.readString(),
				`in`.readString(), `in`.readString(), `in`.readString(),
				`in`.readString(),
				if (`in`.readInt() == 0) null else `in`.readInt(),
				if (`in`.readInt() == 0) null else `in`.readInt()
			)

			// Returns a null-filled array of the requested size.
			override fun newArray(size: Int): Array<Events?> {
				return arrayOfNulls(size)
			}
		}
	}
}
