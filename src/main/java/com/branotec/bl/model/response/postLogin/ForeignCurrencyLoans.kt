/*
 * Parcels a foreign-currency loans summary in the order amount string, optional loan list,
 * validity-date string, and rebuilds it in CREATOR.createFromParcel by reading the same sequence.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ForeignCurrencyLoans (
	val currencyLoanAmount : String? = null,
	val specificCurrencyLoans : List<SpecificCurrencyLoansItem>? = null,
	val foreignCurrencyLoansValidityDate : String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(currencyLoanAmount)
			// 0 alone means no list; 1 is followed by the size and then each item's own fields.
			if (specificCurrencyLoans == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(specificCurrencyLoans.size)
				specificCurrencyLoans.forEach { it.writeToParcel(parcel, flags) }
			}
			writeString(foreignCurrencyLoansValidityDate)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ForeignCurrencyLoans> {
		override fun createFromParcel(parcel: Parcel): ForeignCurrencyLoans {
			return ForeignCurrencyLoans(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
					ArrayList<SpecificCurrencyLoansItem>(
						count
					).apply {
						for (i in 0 until count) {
							add(
								parcelableCreator<SpecificCurrencyLoansItem>().createFromParcel(parcel)
							)
						}
					}
				},
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ForeignCurrencyLoans?> {
			return arrayOfNulls(size)
		}
	}
}
