/*
 * Holds one phone number offered for SMS delivery and implements Parcelable by hand so it can be
 * passed between Android components.
 */
package com.branotec.bl.model.response.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable

data class MobileNumbersForSMSOptions(
		val index: String? = "",
		val phoneNumberPrefix: String? = "",
		val phoneNumber: String? = "",
		val phoneNumberIncludePrefix: String? = "",
		val defaultTraitSwitch: String? = ""
) : Parcelable {
	/**
	 * Writes the five strings in constructor order, and createFromParcel reads them back by
	 * position, so the two sequences must change together.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(index)
			writeString(phoneNumberPrefix)
			writeString(phoneNumber)
			writeString(phoneNumberIncludePrefix)
			writeString(defaultTraitSwitch)
		}
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<MobileNumbersForSMSOptions> {
		/**
		 * A field written as null comes back as null, not as the empty-string default, because
		 * every argument is passed explicitly.
		 */
		override fun createFromParcel(parcel: Parcel) =
				MobileNumbersForSMSOptions(
						parcel.readString(),
						parcel.readString(),
						parcel.readString(),
						parcel.readString(),
						parcel.readString()
				)

		override fun newArray(size: Int): Array<MobileNumbersForSMSOptions?> =
				arrayOfNulls(size)
	}
}
