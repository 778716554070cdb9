/*
 * Carries one nullable indication string through an Android Parcel, writing and reading it as a
 * single string field.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class CreditCardsIndicationResponse(val indication: String? = null) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(indication)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditCardsIndicationResponse> {
        override fun createFromParcel(parcel: Parcel): CreditCardsIndicationResponse {
            // Reads back the one string that writeToParcel wrote; a null written there comes back
            // as null.
            return CreditCardsIndicationResponse(parcel.readString())
        }

        override fun newArray(size: Int): Array<CreditCardsIndicationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
