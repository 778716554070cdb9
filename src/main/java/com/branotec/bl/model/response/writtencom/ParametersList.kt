package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

/**
 * The texts of a written-communication request type shown on its approval step: the commission
 * rate and its link, the terms guidance and the handling time.
 */
data class ParametersList(
    val rate: String? = null,
    val rateText: String? = null,
    val rateLink: String? = null,
    val rateLinkText: String? = null,
    val termsGuidance: String? = null,
    val termsGuidanceText: String? = null,
    val handleRequest: String? = null,
    val handleRequestText: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ParametersList> {
        override fun createFromParcel(parcel: Parcel): ParametersList = with(parcel) {
            ParametersList(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<ParametersList?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    // The write order here is the read order in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(rate)
            writeString(rateText)
            writeString(rateLink)
            writeString(rateLinkText)
            writeString(termsGuidance)
            writeString(termsGuidanceText)
            writeString(handleRequest)
            writeString(handleRequestText)
        }
    }
}
