/*
 * Holds nine optional display texts and a timer from a currency exchange response, and turns them
 * into a Parcel and back. writeToParcel writes the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in exactly that order. The two must change together:
 * adding, dropping or reordering a field on only one side shifts every later read.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class Data(val exchangeAmountFieldShortMessageText: String? = null,
                val timer: Long? = null,
                val currencyRateFieldShortMessageText: String? = null,
                val foreignCurrencyCommissionFieldShortMessageText: String? = null,
                val eventCommissionsTotalAmount: String? = null,
                val currencyLongDescription: String? = null,
                val currencySwiftDescription: String? = null,
                val foreignCurrencyCommissionsTotalAmountFieldShortMessageText: String? = null,
                val foreignCurrencyCommissionNotificationMessageTextShortMessageText: String? =
                    null) :
	Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
			override fun createFromParcel(parcel: Parcel): Data {
				// Constructor arguments are positional, so each read must land on the parameter at
				// the same position as its matching write.
				return Data(parcel.readString(),
				            parcel.readInt().let {
					            // A flag of 0 means timer was null and no long follows, so nothing
					            // more is read for it; for example, timer 5000 arrives as 1 then
					            // 5000.
					            if (it == 0) {
						            null
					            } else {
						            parcel.readLong()
					            }
				            },
				            parcel.readString(),
				            parcel.readString(),
				            parcel.readString(),
				            parcel.readString(),
				            parcel.readString(),
				            parcel.readString(),
				            parcel.readString())
			}

			override fun newArray(size: Int): Array<Data?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(exchangeAmountFieldShortMessageText)
		// writeLong takes a non-null long, so a 0/1 presence flag comes first, and the reader
		// depends on it to decide whether to read a long.
		if (timer == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(timer)
		}
		out.writeString(currencyRateFieldShortMessageText)
		out.writeString(foreignCurrencyCommissionFieldShortMessageText)
		out.writeString(eventCommissionsTotalAmount)
		out.writeString(currencyLongDescription)
		out.writeString(currencySwiftDescription)
		out.writeString(foreignCurrencyCommissionsTotalAmountFieldShortMessageText)
		out.writeString(foreignCurrencyCommissionNotificationMessageTextShortMessageText)
	}
}
