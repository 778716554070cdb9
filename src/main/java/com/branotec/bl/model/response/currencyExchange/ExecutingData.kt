/*
 * Parcels three optional strings about an executed event, writing and reading them in the same
 * fixed order.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class ExecutingData(val eventReferenceNumber: String? = null, val executingTime: String? = null, val executingDate: String? = null) :
	Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ExecutingData> =
			object : Parcelable.Creator<ExecutingData> {
				override fun createFromParcel(parcel: Parcel): ExecutingData {
					// writeString accepts null and readString returns it, so these fields need no
					// presence flag.
					return ExecutingData(parcel.readString(),
					                     parcel.readString(),
					                     parcel.readString())
				}

				override fun newArray(size: Int): Array<ExecutingData?> {
					return arrayOfNulls(size)
				}
			}
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(eventReferenceNumber)
		out.writeString(executingTime)
		out.writeString(executingDate)
	}
}
