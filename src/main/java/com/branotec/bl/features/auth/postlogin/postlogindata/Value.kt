/*
 * Holds four optional currency description strings and copies them to and from a Parcel in
 * constructor order.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals and hashCode compare all four strings, including the three that have no
 * getter.
 */
data class Value(private val currencySwiftCode: String? = null,
                 private val currencyLongDescription:String? = null,
                 private val currencyShortedDescription:String? = null,
                 private val currencyCode:String? = null) : Parcelable {

    fun getCurrencySwiftCode(): String? {
        return currencySwiftCode
    }

    companion object CREATOR : Parcelable.Creator<Value> {
        override fun createFromParcel(parcel: Parcel): Value {
            // This reads the four strings in the exact order writeToParcel writes them. A null
            // written by writeString reads back as null.
            return Value(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                   )
        }

        override fun newArray(size: Int): Array<Value?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currencySwiftCode)
        out.writeString(currencyLongDescription)
        out.writeString(currencyShortedDescription)
        out.writeString(currencyCode)
    }
}
