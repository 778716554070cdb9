/*
 * Sends four nullable strings through an Android Parcel. writeToParcel writes them in declaration
 * order, and CREATOR reads them back in that same order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class PermissionData(
	val institutionSerialId: String? = null,
	val institutionName: String? = null,
	val agreementOpeningDate: String? = null,
	val formattedAgreementOpeningDate: String? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(institutionSerialId)
		out.writeString(institutionName)
		out.writeString(agreementOpeningDate)
		out.writeString(formattedAgreementOpeningDate)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<PermissionData> {
			override fun createFromParcel(parcel: Parcel): PermissionData {
				// Kotlin evaluates arguments left to right, so these four reads line up with the
				// four writes above.
				return PermissionData(
						parcel.readString(),
						parcel.readString(),
						parcel.readString(),
						parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<PermissionData?> {
				return arrayOfNulls(size)
			}
		}
	}
}
