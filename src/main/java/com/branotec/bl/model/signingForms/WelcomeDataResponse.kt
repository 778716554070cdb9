/*
 * Carries branch details, a verification password and an integer indication as a Parcelable value
 * so it can be passed through an Android Parcel. writeToParcel writes the eight strings and then
 * the int. The Parcel constructor reads them back in that same order, and CREATOR uses it to
 * rebuild instances.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable

data class WelcomeDataResponse(
        val branchNumber: String = "",
        val cityName: String = "",
        val buildingNum: String = "",
        val streetName: String = "",
        val branchFaxNumber: String = "",
        val branchPhoneNumber: String = "",
        val branchName: String = "",
        val verificationPassword: String = "",
        val callCenterSubscriptionIndication: Int
) : Parcelable {

    /**
     * Reads fields by position, so the order here must match writeToParcel exactly; each !! throws
     * if a null string is read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * Every property is a non-null String, so parcels written here never hold null strings for the
     * constructor's !! to reject.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(branchNumber)
        out.writeString(cityName)
        out.writeString(buildingNum)
        out.writeString(streetName)
        out.writeString(branchFaxNumber)
        out.writeString(branchPhoneNumber)
        out.writeString(branchName)
        out.writeString(verificationPassword)
        out.writeInt(callCenterSubscriptionIndication)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelcomeDataResponse> = object : Parcelable.Creator<WelcomeDataResponse> {
            override fun createFromParcel(parcel: Parcel): WelcomeDataResponse {
                return WelcomeDataResponse(parcel)
            }

            override fun newArray(parcel: Int): Array<WelcomeDataResponse?> {
                return arrayOfNulls(parcel)
            }
        }
    }
}
