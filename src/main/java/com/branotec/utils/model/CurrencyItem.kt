/*
 * Holds one currency entry (codes, descriptions, debit method, drawable resource and symbol) so it
 * can pass through an Android Parcel and be compared by value. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, and each nullable Int
 * travels as a 1/0 presence flag followed by the value only when the flag is 1. equals and
 * hashCode cover all eight properties, including the two var ones, so changing drawableRes or
 * currencySymbol while the item sits in a hash set or map key changes its hash.
 */
package com.branotec.utils.model

import android.os.Parcel
import android.os.Parcelable

class CurrencyItem(
	val currencySwiftCode: String? = null,
	val currencyLongDescription: String? = null,
	val currencyShortedDescription: String? = null,
	val currencyCode: Int? = null,
	val debitMethodDescription: String? = null,
	val debitMethodCode: Int? = null,
	var drawableRes: Int? = null,
	var currencySymbol: String? = null
) : Parcelable {
	/**
	 * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
	 * when it rebuilds a parcelled CurrencyItem.
	 */
	companion object CREATOR: Parcelable.Creator<CurrencyItem> {
		override fun createFromParcel(parcel: Parcel): CurrencyItem {
			return CurrencyItem(
				parcel.readString(), parcel.readString(), parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<CurrencyItem?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * Write order is three strings, flagged currencyCode, a string, flagged debitMethodCode,
	 * flagged drawableRes, then a string; adding a field means inserting it at the same position
	 * in createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, p1: Int) {
		parcel.writeString(currencySwiftCode)
		parcel.writeString(currencyLongDescription)
		parcel.writeString(currencyShortedDescription)
		if (currencyCode != null) {
			parcel.writeInt(1)
			parcel.writeInt(currencyCode)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(debitMethodDescription)
		if (debitMethodCode != null) {
			parcel.writeInt(1)
			parcel.writeInt(debitMethodCode)
		} else {
			parcel.writeInt(0)
		}
		if (drawableRes != null) {
			parcel.writeInt(1)
			// drawableRes is a var, so Kotlin cannot smart-cast it after the null check and needs
			// the explicit assertion.
			parcel.writeInt(drawableRes!!)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(currencySymbol)
	}

	/**
	 * Returning 0 declares that the parcelled contents hold no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CurrencyItem) return false

		if (currencySwiftCode != other.currencySwiftCode) return false
		if (currencyLongDescription != other.currencyLongDescription) return false
		if (currencyShortedDescription != other.currencyShortedDescription) return false
		if (currencyCode != other.currencyCode) return false
		if (debitMethodDescription != other.debitMethodDescription) return false
		if (debitMethodCode != other.debitMethodCode) return false
		if (drawableRes != other.drawableRes) return false
		if (currencySymbol != other.currencySymbol) return false

		return true
	}

	override fun hashCode(): Int {
		var result = currencySwiftCode?.hashCode() ?: 0
		result = 31 * result + (currencyLongDescription?.hashCode() ?: 0)
		result = 31 * result + (currencyShortedDescription?.hashCode() ?: 0)
		result = 31 * result + (currencyCode?.hashCode() ?: 0)
		result = 31 * result + (debitMethodDescription?.hashCode() ?: 0)
		result = 31 * result + (debitMethodCode?.hashCode() ?: 0)
		result = 31 * result + (drawableRes?.hashCode() ?: 0)
		result = 31 * result + (currencySymbol?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "CurrencyItem(currencySwiftCode=$currencySwiftCode, currencyLongDescription=$currencyLongDescription, currencyShortedDescription=$currencyShortedDescription, currencyCode=$currencyCode, debitMethodDescription=$debitMethodDescription, debitMethodCode=$debitMethodCode, drawableRes=$drawableRes, currencySymbol=$currencySymbol)"
	}
}
