/*
 * Identifies one account by bank, branch and account number with an optional list of ContextsItem,
 * and hand-writes Parcelable so the list can be null.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AssetsItem(val bankNumber: String? = null,
                      val branchNumber: String? = null,
                      val contexts: List<ContextsItem>? = null,
                      val accountNumber: String? = null) : Parcelable {
    /**
     * Reads must follow the exact order writeToParcel uses: bank number, branch number, the
     * context list, then account number.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // a leading 0 marks a null list, otherwise the size and the items follow
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<ContextsItem>(size).apply {
                // Items are rebuilt through ContextsItem's own creator, which must read the same
                // layout that its writeToParcel writes below.
                repeat(size) { add(parcelableCreator<ContextsItem>().createFromParcel(parcel)) }
            }
        },
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankNumber)
        parcel.writeString(branchNumber)
        // Two contexts write 1, 2, then both items; an empty list writes 1, 0 and comes back
        // empty, not null.
        if (contexts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contexts.size)
            contexts.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // Written after the list, so a list that writes or reads a different number of items
        // leaves this field misread.
        parcel.writeString(accountNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssetsItem> {
        override fun createFromParcel(parcel: Parcel): AssetsItem {
            return AssetsItem(parcel)
        }

        override fun newArray(size: Int): Array<AssetsItem?> {
            return arrayOfNulls(size)
        }
    }
}
