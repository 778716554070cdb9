/*
 * Carries the amounts, rate, dates and comment of a currency exchange and implements Parcelable by
 * hand. Each nullable Float amount is framed by an int presence flag; one sits first, the other
 * last, with the five strings between them. createFromParcel must mirror writeToParcel item for
 * item.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class ExchangeData(val calculatedCreditEventAmount: Float? = null,
                        val valueDate: String? = null,
                        val currencyRate: String? = null,
                        val currencyRateDate: String? = null,
                        val rateFixingDescription: String? = null,
                        val partyComment: String? = null,
                        val calculatedDebitEventAmount: Float? = null) :
	Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ExchangeData> = object : Parcelable.Creator<ExchangeData> {
			override fun createFromParcel(parcel: Parcel): ExchangeData {
				// Flag 0 means the credit amount was null and no float was written; any other
				// value reads a float, so 1 then 12.5 gives 12.5f.
				return ExchangeData(parcel.readInt().let {
					if (it == 0) {
						null
					} else {
						parcel.readFloat()
					}
				},
				                    parcel.readString(),
				                    parcel.readString(),
				                    parcel.readString(),
				                    parcel.readString(),
				                    parcel.readString(),
				                    parcel.readInt().let {
					                    // The debit amount uses the same flag scheme, and because
					                    // it is written last it can only be read after all five
					                    // strings.
					                    if (it == 0) {
						                    null
					                    } else {
						                    parcel.readFloat()
					                    }
				                    })
			}

			override fun newArray(size: Int): Array<ExchangeData?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// writeFloat needs a non-null value, so null is encoded as flag 0 alone; smart casting
		// lets the else branch pass the Float directly.
		if (calculatedCreditEventAmount == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeFloat(calculatedCreditEventAmount)
		}
		out.writeString(valueDate)
		out.writeString(currencyRate)
		out.writeString(currencyRateDate)
		out.writeString(rateFixingDescription)
		out.writeString(partyComment)
		if (calculatedDebitEventAmount == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeFloat(calculatedDebitEventAmount)
		}
	}
}
