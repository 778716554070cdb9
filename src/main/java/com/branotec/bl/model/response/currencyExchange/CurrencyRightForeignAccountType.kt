/*
 * Wraps one optional list of ForeignAccountTypeDataList items as a Parcelable response.
 * writeToParcel and CREATOR.createFromParcel use the same flag, size and item sequence that
 * CurrencyLeftExchangeWrapper uses for its lists.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * The list is a var with a null default, so an instance can be created empty and filled in later.
 */
data class CurrencyRightForeignAccountType(
    var foreignAccountTypeDataList: List<ForeignAccountTypeDataList>? = null
) : BaseFlowResponse(), Parcelable {

    override fun describeContents(): Int = 0

    // The list is written as a 0/1 presence flag, then its size and items.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets the null check smart-cast the mutable property.
        val foreignAccountTypeDataList = foreignAccountTypeDataList
        if (foreignAccountTypeDataList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(foreignAccountTypeDataList.size)
            for (item in foreignAccountTypeDataList) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CurrencyRightForeignAccountType> {
            override fun createFromParcel(parcel: Parcel): CurrencyRightForeignAccountType {
                val foreignAccountTypeDataList: ArrayList<ForeignAccountTypeDataList>?
                if (parcel.readInt() == 0) {
                    foreignAccountTypeDataList = null
                } else {
                    val size = parcel.readInt()
                    foreignAccountTypeDataList = ArrayList(size)
                    for (i in 0 until size) {
                        foreignAccountTypeDataList.add(ForeignAccountTypeDataList.CREATOR.createFromParcel(parcel))
                    }
                }
                return CurrencyRightForeignAccountType(foreignAccountTypeDataList)
            }

            override fun newArray(size: Int): Array<CurrencyRightForeignAccountType?> =
                arrayOfNulls(size)
        }
    }
}
