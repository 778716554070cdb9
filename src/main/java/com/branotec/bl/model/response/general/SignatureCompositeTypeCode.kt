/*
 * Carries one nullable string through Android Parcels, writing it as a single string entry that
 * createFromParcel reads back.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class SignatureCompositeTypeCode(

	val disabled : String? = null
) : Parcelable{

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(disabled)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SignatureCompositeTypeCode> {
		override fun createFromParcel(parcel: Parcel): SignatureCompositeTypeCode {
			// Reading must mirror writeToParcel exactly, so any added field needs the same write
			// and read order.
			return SignatureCompositeTypeCode(parcel.readString())
		}

		override fun newArray(size: Int): Array<SignatureCompositeTypeCode?> {
			return arrayOfNulls(size)
		}
	}
}
