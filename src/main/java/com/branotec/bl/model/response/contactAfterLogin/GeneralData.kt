/*
 * Holds eight nullable strings from a response and lets Android pass them between components as a
 * Parcel. writeToParcel writes the fields in declaration order, and CREATOR reads them back by
 * position into the constructor.
 */
package com.branotec.bl.model.response.contactAfterLogin

import android.os.Parcel
import android.os.Parcelable

data class GeneralData(

	val customerTypeCode: String? = null,

	val mailIndication: String? = null,

	val chatIndication: String? = null,

	val bankerPhoneIndication: String? = null,

	val callCenterIndication: String? = null,

	val meetingIndication: String? = null,

	val messageIndication: String? = null,

	val segmentInd: String? = null
): Parcelable {
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Keep this write order the same as the read order in createFromParcel, because values are
	 * matched by position only.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(customerTypeCode)
		out.writeString(mailIndication)
		out.writeString(chatIndication)
		out.writeString(bankerPhoneIndication)
		out.writeString(callCenterIndication)
		out.writeString(meetingIndication)
		out.writeString(messageIndication)
		out.writeString(segmentInd)
	}

	companion object CREATOR : Parcelable.Creator<GeneralData> {
		override fun createFromParcel(parcel: Parcel): GeneralData {
			return GeneralData(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<GeneralData?> {
			return arrayOfNulls(size)
		}
	}
}
