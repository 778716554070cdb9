/*
 * A parcelable deposit record holding string amounts and validity fields plus a nested list of
 * PeriDataItem entries, which Gson maps from the JSON key "data". writeToParcel and
 * CREATOR.createFromParcel must mirror each other exactly: first string, then an item count
 * followed by each item written by PeriDataItem itself, then the seven remaining strings in
 * declaration order. Adding or reordering a field means changing both sides together.
 */
package com.branotec.bl.model.response.peri

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DepositsWrapperDataItem(

    val dailyInterestDepositPrincipalAmount: String = "",

    @Expose
    @SerializedName("data")
    val periData: List<PeriDataItem> = ArrayList(),

    val dailyInterestDepositRevaluedAmount: String = "",

    val amount: String = "",

    val validityDate: String = "",

    val validityTime: String = "",

    val source: String = "",

    val revaluatedAmount: String = "",

    val formattedValidityTime: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dailyInterestDepositPrincipalAmount)
        // The count goes before the items so the reader knows how many to read back; an empty list
        // writes only 0.
        out.writeInt(periData.size)
        periData.forEach { it.writeToParcel(out, flags) }
        out.writeString(dailyInterestDepositRevaluedAmount)
        out.writeString(amount)
        out.writeString(validityDate)
        out.writeString(validityTime)
        out.writeString(source)
        out.writeString(revaluatedAmount)
        out.writeString(formattedValidityTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepositsWrapperDataItem> = object : Parcelable.Creator<DepositsWrapperDataItem> {
            // Every string field is non-null, so a parcel written by writeToParcel never yields
            // null for the !! reads.
            override fun createFromParcel(parcel: Parcel) = DepositsWrapperDataItem(
                parcel.readString()!!,
                with(parcel) {
                    val list = mutableListOf<PeriDataItem>()
                    // Reads exactly the written count, e.g. 2 reads two PeriDataItem entries in
                    // their original order before the next string.
                    readInt().run {
                        for (i in 0 until this) {
                            list.add(PeriDataItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                    list
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DepositsWrapperDataItem?>(size)
        }
    }
}
