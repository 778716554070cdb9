/*
 * Moves branch and delivery details through an Android Parcel. writeToParcel writes the six
 * strings in declaration order, then the size of deliveryOptions, then each option's own fields.
 * CREATOR reads them back in exactly that order and hands each nested option to
 * DeliveryOptions.CREATOR.
 */
package com.branotec.bl.model.response.cancelCreditCard

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class BranchInfo(val branchNumber: String? = null,
                      val branchName: String? = null,
                      val deliveryBranchNumber: String? = null,
                      val deliveryBranchName: String? = null,
                      val partyFullAddress: String? = null,
                      val outputArrayRecordSum1: String? = null,
                      var deliveryOptions: ArrayList<DeliveryOptions>
) : BaseFlowResponse(), Parcelable {
    companion object{
        @JvmField
        val CREATOR : Parcelable.Creator<BranchInfo> = object : Parcelable.Creator<BranchInfo>{
            override fun createFromParcel(parcel: Parcel): BranchInfo {
              // The reads must follow writeToParcel's order, because swapping two readString calls
              // would silently put values into the wrong fields.
              return  BranchInfo(
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  ArrayList<DeliveryOptions>().apply {
                      // The count prefix says how many nested records follow, so a stored 2 makes
                      // this loop read two DeliveryOptions of four strings each.
                      repeat(parcel.readInt()){
                          add(DeliveryOptions.CREATOR.createFromParcel(parcel))
                      }
                  }
              )
            }

            override fun newArray(size: Int): Array<BranchInfo?> {
                return arrayOfNulls(size)
            }

        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(branchNumber)
        out.writeString(branchName)
        out.writeString(deliveryBranchNumber)
        out.writeString(deliveryBranchName)
        out.writeString(partyFullAddress)
        out.writeString(outputArrayRecordSum1)
        // The size is written before the items so that the reader knows how many to read back. An
        // empty list writes 0 and no items, and reading it gives an empty list.
        out.writeInt(deliveryOptions.size)
        deliveryOptions.forEach {
            it.writeToParcel(out, flags)
        }
    }
}
