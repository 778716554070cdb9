/*
 * Parcels a foreign-currency deposits summary: writeToParcel puts the optional item list first, as
 * a 0/1 flag, a count and each item, then the three strings. CREATOR.createFromParcel reads back
 * in exactly that order into the constructor's positional arguments, so reordering either side
 * without the other shifts every later read.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class ForeignCurrencyDeposits (
	val specificCurrencyDeposits : List<SpecificCurrencyDepositsItem>? = null,
	val foreignCurrencyDepositValidityDate : String? = null,
	val formattedForeignCurrencyDepositsValidityDate : String? = null,
	val revaluatedForeignCurrencyDepositBalanceAmount : String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			if (specificCurrencyDeposits == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(specificCurrencyDeposits.size)
				// Each item writes itself and SpecificCurrencyDepositsItem.CREATOR.createFromParcel reads
				// it back, so the item's own write and read must cover the same fields.
				specificCurrencyDeposits.forEach { it.writeToParcel(parcel, flags) }
			}
			// writeString carries null itself, so these strings need no presence flag.
			writeString(foreignCurrencyDepositValidityDate)
			writeString(formattedForeignCurrencyDepositsValidityDate)
			writeString(revaluatedForeignCurrencyDepositBalanceAmount)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ForeignCurrencyDeposits> {
		override fun createFromParcel(parcel: Parcel): ForeignCurrencyDeposits {
			return ForeignCurrencyDeposits(
				if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
					ArrayList<SpecificCurrencyDepositsItem>(
						count
					).apply {
						for (i in 0 until count) {
							add(
								SpecificCurrencyDepositsItem.CREATOR.createFromParcel(parcel)
							)
						}
					}
				},
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ForeignCurrencyDeposits?> {
			return arrayOfNulls(size)
		}
	}


}
