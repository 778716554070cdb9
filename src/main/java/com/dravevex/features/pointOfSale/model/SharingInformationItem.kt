/*
 * Parcelable holder of seven string fields, each defaulting to empty. writeToParcel and CREATOR
 * are a pair that write and read the strings in one fixed order.
 */
package com.dravevex.features.pointOfSale.model

import android.os.Parcel
import android.os.Parcelable

data class SharingInformationItem(
    var titleName:String = "",
    var Amount:String = "",
    var beneficiaryName:String = "",
    var transferName:String = "",
    var executingTime:String = "",
    var executingDate:String = "",
    var reference:String = "")  : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharingInformationItem> {
            override fun createFromParcel(parcel: Parcel): SharingInformationItem {
                // Reads by position, so the n-th readString fills the n-th constructor parameter
                // and this order must match writeToParcel. The !! throws on a null slot, which
                // writeToParcel never produces because every field is non-null.
                return SharingInformationItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SharingInformationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a write here needs the same change in createFromParcel, or
     * values shift into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(titleName)
        out.writeString(Amount)
        out.writeString(beneficiaryName)
        out.writeString(transferName)
        out.writeString(executingTime)
        out.writeString(executingDate)
        out.writeString(reference)
    }
}
