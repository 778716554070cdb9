/*
 * Lets a list of DirectDebit entries travel inside a Parcel: writeToParcel writes the count and
 * then each entry, and CREATOR reads the count and rebuilds that many entries in the same order.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

data class DirectDebitLobbyResponse(val array : ArrayList<DirectDebit>): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many records to read back; an empty
        // list writes just 0.
        parcel.writeInt(array.size)
        for (debit in array) {
            debit.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectDebitLobbyResponse> {
        override fun createFromParcel(parcel: Parcel): DirectDebitLobbyResponse {
            val size = parcel.readInt()
            val list = ArrayList<DirectDebit>(size)
            for (i in 0 until size) {
                list.add(DirectDebit.CREATOR.createFromParcel(parcel))
            }
            return DirectDebitLobbyResponse(list)
        }

        override fun newArray(size: Int): Array<DirectDebitLobbyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
