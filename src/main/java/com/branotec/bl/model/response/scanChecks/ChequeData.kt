/*
 * Holds three Int amounts that default to 0, the first two mutable, and parcels them as plain ints
 * in constructor order.
 */
package com.branotec.bl.model.response.scanChecks

import android.os.Parcel
import android.os.Parcelable

data class ChequeData(
		var chequeAmount: Int = 0,
		var dailyMaxAmt: Int = 0,
		val paymentAmount: Int = 0
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(chequeAmount)
		parcel.writeInt(dailyMaxAmt)
		parcel.writeInt(paymentAmount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ChequeData> {
		override fun createFromParcel(parcel: Parcel): ChequeData {
			// Reads in the same order that writeToParcel writes. No presence flags are needed
			// because no field can be null.
			return ChequeData(
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt())
		}

		override fun newArray(size: Int): Array<ChequeData?> {
			return arrayOfNulls(size)
		}
	}
}
