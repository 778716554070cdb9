/*
 * Bundles a security quote with four link strings so the whole set can pass through an Android
 * Parcel.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.response.checkingAccount.SecurityQuoteData

data class SecurityDataWrapper(
    val securityQuoteData: SecurityQuoteData,
    val dailyChartLink: String,
    val monthlyChartLink: String,
    val yearlyChartLink: String,
    val moreInfoLink: String
) : Parcelable {
    /**
     * Field order here must match createFromParcel, which reads the quote first and then the four
     * links in the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        securityQuoteData.writeToParcel(out, flags)
        out.writeString(dailyChartLink)
        out.writeString(monthlyChartLink)
        out.writeString(yearlyChartLink)
        out.writeString(moreInfoLink)

    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SecurityDataWrapper> {
        /**
         * Each readString is asserted non-null, so a parcel with a missing link string throws
         * instead of building the object.
         */
        override fun createFromParcel(source: Parcel): SecurityDataWrapper {
            return SecurityDataWrapper(
                SecurityQuoteData.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<out SecurityDataWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
