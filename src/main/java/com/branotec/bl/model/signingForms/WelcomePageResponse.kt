/*
 * Wraps an optional WelcomeDataResponse together with a status code, password, process type and
 * indication, and makes the whole response Parcelable. The nested branch data is written behind an
 * int presence flag, 0 for null and 1 otherwise, followed by the four scalar fields. The Parcel
 * constructor reads the flag, rebuilds the nested object through its CREATOR only when the flag is
 * not 0, then reads the rest in the same order.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class WelcomePageResponse(
    var branchDataNew: WelcomeDataResponse? = null,
    var requestStatusCode: Int = 0,
    var verificationPassword: String? = null,
    var processDefinitionType: Int = 0,
    var callCenterSubscriptionIndication: Int = 0) : BaseFlowResponse(), Parcelable
{
    // Kotlin evaluates these arguments left to right, so the flag and the nested object are read
    // before the status code, matching the write order.
    constructor(parcel: Parcel) : this(
            parcel.let { if (it.readInt() == 0) null else WelcomeDataResponse.CREATOR.createFromParcel(it) },
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (branchDataNew == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            branchDataNew!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(requestStatusCode)
        parcel.writeString(verificationPassword)
        parcel.writeInt(processDefinitionType)
        parcel.writeInt(callCenterSubscriptionIndication)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelcomePageResponse> = object : Parcelable.Creator<WelcomePageResponse> {
            override fun createFromParcel(parcel: Parcel): WelcomePageResponse {
                return WelcomePageResponse(parcel)
            }

            override fun newArray(size: Int): Array<WelcomePageResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
