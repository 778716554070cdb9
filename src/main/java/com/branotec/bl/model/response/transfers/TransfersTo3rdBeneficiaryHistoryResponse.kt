/*
 * Holds an optional MetadataNextData, an integer switch and a list of BeneficiaryHistory records,
 * and lets Android flatten the response into a Parcel and rebuild it. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, metadata then switch then
 * list, because a Parcel is read back sequentially with no field names, so reordering either side
 * corrupts every later read.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseRestResponse

import java.util.ArrayList

data class TransfersTo3rdBeneficiaryHistoryResponse(
    @SerializedName("metadata")
    var metadataNextData: MetadataNextData? = null,
    var beneficiaryExistenceSwitch: Int? = null,
    var list: ArrayList<BeneficiaryHistory>? = null,
) : BaseRestResponse(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        val metadataNextData = this.metadataNextData
        if (metadataNextData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metadataNextData.writeToParcel(out, flags)
        }
        val beneficiaryExistenceSwitch = this.beneficiaryExistenceSwitch
        if (beneficiaryExistenceSwitch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(beneficiaryExistenceSwitch)
        }
        val list = this.list
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the elements so the reader knows how many BeneficiaryHistory
            // records to read; an empty list is written as flag 1 and size 0 and reads back as an
            // empty list rather than null.
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransfersTo3rdBeneficiaryHistoryResponse> =
            object : Parcelable.Creator<TransfersTo3rdBeneficiaryHistoryResponse> {
                override fun createFromParcel(parcel: Parcel): TransfersTo3rdBeneficiaryHistoryResponse {
                    val metadataNextData =
                        if (parcel.readInt() == 0) null else MetadataNextData.CREATOR.createFromParcel(parcel)
                    // A switch of 5 was written as 1 then 5, so the first readInt picks the branch
                    // and the second yields 5.
                    val beneficiaryExistenceSwitch = if (parcel.readInt() == 0) null else parcel.readInt()
                    var list: ArrayList<BeneficiaryHistory>? = null
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        list = ArrayList(size)
                        for (i in 0 until size) {
                            list.add(BeneficiaryHistory.CREATOR.createFromParcel(parcel))
                        }
                    }
                    // Arguments are positional and match the constructor order metadataNextData,
                    // beneficiaryExistenceSwitch, list.
                    return TransfersTo3rdBeneficiaryHistoryResponse(metadataNextData, beneficiaryExistenceSwitch, list)
                }

                override fun newArray(size: Int): Array<TransfersTo3rdBeneficiaryHistoryResponse?> = arrayOfNulls(size)
            }
    }

}
