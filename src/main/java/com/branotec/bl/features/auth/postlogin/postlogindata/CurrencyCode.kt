/*
 * Pairs an optional code string with an optional Value and parcels them: the string first, then a
 * presence flag and, when set, the fields written by Value.writeToParcel. The creator mirrors this
 * order and rebuilds the nested Value through Value.CREATOR.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class CurrencyCode(
    private val code: String? = null,
    val value: Value? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        if(value == null) out.writeInt(0) else {
            out.writeInt(1)
            value.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CurrencyCode> {
            override fun createFromParcel(parcel: Parcel): CurrencyCode {
                // Flag 0 means no Value fields follow, so nothing more is read for it.
                return CurrencyCode(parcel.readString(), if(parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CurrencyCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
