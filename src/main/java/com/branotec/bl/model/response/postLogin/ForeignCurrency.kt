/*
 * Flattens a foreign-currency summary into a Parcel and rebuilds it in CREATOR.createFromParcel,
 * which must read in the order writeToParcel writes: the balance string, then each nullable Int
 * and the list, each behind a 0/1 presence flag.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class ForeignCurrency (
	val totalRevaluatedCurrentBalance : String? = null,
	val currencyExistSwitch : Int? = null,
	val revaluatedCurrencyCode : Int? = null,
	val specificCurrencies : List<SpecificCurrenciesItem>? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(totalRevaluatedCurrentBalance)
			// A lone 0 marks null; otherwise 1 comes before the value, so a switch of 0 writes 1,
			// 0 and still reads back as 0, not null.
			if (currencyExistSwitch == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(currencyExistSwitch)
			}
			if (revaluatedCurrencyCode == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(revaluatedCurrencyCode)
			}
			if (specificCurrencies == null) {
				writeInt(0)
			} else {
				writeInt(1)
				// The size goes first so the reader knows how many items to read; an empty list
				// writes 1, 0 and comes back empty rather than null.
				writeInt(specificCurrencies.size)
				specificCurrencies.forEach { it.writeToParcel(parcel, flags) }
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ForeignCurrency> {
		override fun createFromParcel(parcel: Parcel): ForeignCurrency {
			return ForeignCurrency(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
					ArrayList<SpecificCurrenciesItem>(
						count
					).apply {
						for (i in 0 until count) {
							add(
								SpecificCurrenciesItem.CREATOR.createFromParcel(parcel)
							)
						}
					}
				}
			)
		}

		override fun newArray(size: Int): Array<ForeignCurrency?> {
			return arrayOfNulls(size)
		}
	}

}
