/*
 * Holds a list of deposit items and a list of metadata messages and moves both through an Android
 * Parcel. writeToParcel writes each list as a count followed by its items, data first and messages
 * second. createFromParcel reads back in that same order, so the two methods must change together.
 */
package com.branotec.bl.model.response.depositWithdrawal

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.metadata.MetadataMessage

data class DepositsWithdrawalWrapperDataItem(val data: List<DepositDataItem> = arrayListOf(),
                                             val messages: List<MetadataMessage> = arrayListOf()
                                             ) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DepositsWithdrawalWrapperDataItem> {
        override fun createFromParcel(parcel: Parcel): DepositsWithdrawalWrapperDataItem {
            // The count written first sets how many DepositDataItem records follow; a count of 3
            // reads exactly three records before moving on to the messages count.
            val dataItemSize = parcel.readInt()
            val dataItemList = MutableList(dataItemSize) {
                DepositDataItem.CREATOR.createFromParcel(parcel)
            }
            val messagesSize = parcel.readInt()
            val messagesList = MutableList(messagesSize) {
                MetadataMessage.CREATOR.createFromParcel(parcel)
            }
            return DepositsWithdrawalWrapperDataItem(dataItemList, messagesList)
        }

        override fun newArray(size: Int): Array<DepositsWithdrawalWrapperDataItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
        // This count lands right after the last data item, which is where createFromParcel looks
        // for it.
        parcel.writeInt(messages.size)
        messages.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
    }
}
