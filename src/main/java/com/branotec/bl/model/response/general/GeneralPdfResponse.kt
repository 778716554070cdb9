/*
 * Holds an optional string payload and optional integer status and parcels them. Writing and
 * reading must follow the same order: the string, then the flag, then the status only when
 * present.
 */
package com.branotec.bl.model.response.general

import android.os.Parcelable

import com.branotec.networkmanager.base.BaseResponse

data class GeneralPdfResponse(
    val data: String? = null,
    val status: Int? = null
) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        public val CREATOR = object : Parcelable.Creator<GeneralPdfResponse> {
            // A leading int flag marks whether the status is present
            override fun createFromParcel(source: android.os.Parcel): GeneralPdfResponse = GeneralPdfResponse(
                source.readString(),
                if (source.readInt() == 0) null else source.readInt()
            )
            override fun newArray(size: kotlin.Int): Array<GeneralPdfResponse?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: kotlin.Int) {
        dest.writeString(data)
        // A Parcel int cannot be null, so null writes only flag 0; status 200 writes 1 then 200.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
    }
}
