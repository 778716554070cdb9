/*
 * Carries one checking-account list entry as ten nullable strings and lets Android pass it in a
 * Parcel. writeToParcel writes the fields in declared order and CREATOR rebuilds the object by
 * reading them back in that same order, so the two sequences must change together.
 */
package com.branotec.bl.model.response.checkingAccount

import android.os.Parcel
import android.os.Parcelable

data class ListItem(
        val originalEventDate: String? = null,
        val amount: String? = null,
        val imageId: String? = null,
        val imageBackLink: String? = null,
        val transactionDate: String? = null,
        val branch: String? = null,
        val number: String? = null,
        val bank: String? = null,
        val imageFrontLink: String? = null,
        val account: String? = null
) : Parcelable {
    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.originalEventDate)
        out.writeString(this.amount)
        out.writeString(this.imageId)
        out.writeString(this.imageBackLink)
        out.writeString(this.transactionDate)
        out.writeString(this.branch)
        out.writeString(this.number)
        out.writeString(this.bank)
        out.writeString(this.imageFrontLink)
        out.writeString(this.account)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListItem> = object : Parcelable.Creator<ListItem> {
            override fun createFromParcel(parcel: Parcel): ListItem {
                // Each readString fills the constructor parameter at the same position it was
                // written in, so a null field comes back as null.
                return ListItem(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
