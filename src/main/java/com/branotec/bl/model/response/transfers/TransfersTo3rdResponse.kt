/*
 * Holds a response with paging metadata and a list of transfers, and copies it to and from an
 * Android Parcel. writeToParcel writes a 0/1 presence flag before each nullable field and a count
 * before the list. createFromParcel must read the values back in the same order.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseRestResponse

data class TransfersTo3rdResponse(

        @SerializedName("metadata")
        var metadataNextData: MetadataNextData? = null,

        var transfers: ArrayList<Transfer>? = null) : BaseRestResponse(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (metadataNextData == null) writeInt(0)
        else {
            writeInt(1)
            metadataNextData!!.writeToParcel(out, flags)
        }
        if (transfers == null) writeInt(0)
        else {
            writeInt(1)
            // The count tells the reader how many Transfer records follow. For example, two
            // transfers write 1, 2, then two records.
            writeInt(transfers!!.size)
            transfers!!.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<TransfersTo3rdResponse> {
        override fun createFromParcel(parcel: Parcel): TransfersTo3rdResponse {
            var metadataNextData: MetadataNextData? = null
            var transfers: ArrayList<Transfer>? = null
            // A 0 flag means the field was null when written, so nothing more is read for it.
            if (parcel.readInt() == 0);
            else metadataNextData = MetadataNextData.CREATOR.createFromParcel(parcel)
            if (parcel.readInt() == 0);
            else {
                val length = parcel.readInt()
                transfers = ArrayList(length)
                for (i in 0 until length) transfers.add(Transfer.createFromParcel(parcel))
            }
            return TransfersTo3rdResponse(metadataNextData, transfers)
        }

        override fun newArray(size: Int): Array<TransfersTo3rdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
