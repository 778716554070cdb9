/*
 * Gives the MethodCode response a hand-written Parcelable form. writeToParcel and CREATOR mirror
 * each other: each nullable field goes out as a 0/1 presence int and then its value, and the
 * reader must consume them in the same order.
 */
package com.branotec.bl.model.response.foreignTransfers

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseRestResponse

data class MethodCode(
    val code: Int? = 0,
    var values: ArrayList<Commission>? = null
) : BaseRestResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For code = 5 with two values this writes 1, 5, 1, 2, then both Commission records, while a
     * null code writes just 0. No BaseRestResponse state is written here.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        if (values == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(values!!.size)
            for (i in 0 until values!!.size) {
                values!![i].writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MethodCode> = object : Parcelable.Creator<MethodCode> {
            override fun createFromParcel(parcel: Parcel): MethodCode {
                var _code: Int? = null
                if (parcel.readInt() != 0) {
                    _code = parcel.readInt()
                }

                var _values: ArrayList<Commission>? = null
                if (parcel.readInt() != 0) {
                    val _valuesReadSize = parcel.readInt()
                    // A flag of 1 with size 0 rebuilds an empty list, so empty and null stay
                    // distinct after the round trip.
                    _values = ArrayList(_valuesReadSize)
                    for (i in 0 until _valuesReadSize) {
                        _values.add(Commission.CREATOR.createFromParcel(parcel))
                    }
                }

                return MethodCode(_code, _values)
            }

            override fun newArray(size: Int): Array<MethodCode?> {
                return arrayOfNulls(size)
            }
        }
    }

}
