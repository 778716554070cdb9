/*
 * Parcels a code and an optional list of CurrencyItem values. Unlike the commission list, each
 * item is written with writeParcelable, which records its class so that readParcelable can
 * recreate it using this class's class loader.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable
import com.branotec.utils.model.CurrencyItem

data class CreditCurrencyCode(
		val code: Int? = null,
		val values: List<CurrencyItem>? = null
) : Parcelable {
	/**
	 * The cast turns the nullable results of readParcelable into List<CurrencyItem>, so it is
	 * unchecked.
	 */
	@Suppress("UNCHECKED_CAST")
	private constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else (List(parcel.readInt()) {
				parcel.readParcelable<CurrencyItem>(CreditCurrencyCode::class.java.classLoader)
			} as List<CurrencyItem>)) {
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (code == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(code)
		}
		if (values == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The written count bounds the read loop.
			parcel.writeInt(values.size)
			for (item in values) {
				parcel.writeParcelable(item, flags)
			}
		}
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<CreditCurrencyCode> {
		override fun createFromParcel(parcel: Parcel): CreditCurrencyCode {
			return CreditCurrencyCode(parcel)
		}
		
		override fun newArray(size: Int): Array<CreditCurrencyCode?> {
			return arrayOfNulls(size)
		}
	}
}
