/*
 * Carries seven nullable strings and two nullable lists, events and msgs, through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must use the same order: the seven strings
 * first, then each list as a presence flag, a count and its items. Each item is written by its own
 * writeToParcel and read back by its type's CREATOR.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class PendingActivityResponse(
	val accountNumber: String? = null,
	val branchNumber: String? = null,
	val startDate: String? = null,
	val endDate: String? = null,
	val bankNumber: String? = null,
	val retrievalStartDate: String? = null,
	val retrievalEndDate: String? = null,
	val events: List<Events>? = null,
	val msgs: List<Msgs>? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(accountNumber)
		out.writeString(branchNumber)
		out.writeString(startDate)
		out.writeString(endDate)
		out.writeString(bankNumber)
		out.writeString(retrievalStartDate)
		out.writeString(retrievalEndDate)
		// A leading 0 or 1 flag keeps a null list apart from an empty one: a null events writes
		// just 0, while an empty list writes 1 and then a size of 0.
		if (events == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(events.size)
			// Items are written back to back with no marker between them, so the reader must call
			// Events.CREATOR exactly size times.
			events.forEach { it.writeToParcel(out, flags) }
		}
		if (msgs == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(msgs.size)
			msgs.forEach { it.writeToParcel(out, flags) }
		}
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<PendingActivityResponse> {
			override fun createFromParcel(parcel: Parcel): PendingActivityResponse {
				// These reads must follow writeToParcel's order exactly, because swapping any two
				// would shift every later value.
				val accountNumber = parcel.readString()
				val branchNumber = parcel.readString()
				val startDate = parcel.readString()
				val endDate = parcel.readString()
				val bankNumber = parcel.readString()
				val retrievalStartDate = parcel.readString()
				val retrievalEndDate = parcel.readString()
				val events: ArrayList<Events>?
				if (parcel.readInt() == 0) {
					events = null
				} else {
					val eventsSize = parcel.readInt()
					// The list is sized to the written count, and the loop then reads exactly that
					// many Events records.
					events = ArrayList(eventsSize)
					for (i in 0 until eventsSize) {
						events.add(Events.CREATOR.createFromParcel(parcel))
					}
				}
				val msgs: ArrayList<Msgs>?
				if (parcel.readInt() == 0) {
					msgs = null
				} else {
					val msgsSize = parcel.readInt()
					msgs = ArrayList(msgsSize)
					for (i in 0 until msgsSize) {
						msgs.add(Msgs.CREATOR.createFromParcel(parcel))
					}
				}
				return PendingActivityResponse(accountNumber, branchNumber, startDate, endDate, bankNumber, retrievalStartDate, retrievalEndDate, events, msgs)
			}

			override fun newArray(size: Int): Array<PendingActivityResponse?> {
				return arrayOfNulls(size)
			}
		}
	}
}
