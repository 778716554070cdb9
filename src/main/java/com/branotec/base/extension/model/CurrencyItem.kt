/*
 * Holds one currency with its codes, descriptions, debit method and display extras, and sends it
 * through an Android Parcel. The field order in writeToParcel must match the order CREATOR reads,
 * and each nullable Int is written as a presence flag of 0 or 1, followed by its value only when
 * present.
 */
package com.branotec.base.extension.model

import android.os.Parcel
import android.os.Parcelable

data class CurrencyItem(
        val currencySwiftCode: String? = null,
        val currencyLongDescription: String? = null,
        val currencyShortedDescription: String? = null,
        val currencyCode: Int? = null,
        val debitMethodDescription: String? = null,
        val debitMethodCode: Int? = null,
        var drawableRes: Int? = null,
        var currencySymbol: String? = null): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.currencySwiftCode)
        out.writeString(this.currencyLongDescription)
        out.writeString(this.currencyShortedDescription)
        // For example, currencyCode 7 writes 1 and then 7, while null writes only 0.
        if (this.currencyCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.currencyCode)
        }
        out.writeString(this.debitMethodDescription)
        if (this.debitMethodCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.debitMethodCode)
        }
        if (this.drawableRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // drawableRes is a var, so it cannot be smart-cast after the null check and needs !!.
            out.writeInt(this.drawableRes!!)
        }
        out.writeString(this.currencySymbol)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CurrencyItem> {
            override fun createFromParcel(parcel: Parcel): CurrencyItem {
                // Arguments are evaluated left to right, so the argument order here must mirror
                // the write order; reordering either side shifts every later field.
                return CurrencyItem(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CurrencyItem?> {
                return arrayOfNulls<CurrencyItem>(size)
            }
        }
    }
}
