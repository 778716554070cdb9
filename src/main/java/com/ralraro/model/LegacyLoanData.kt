/*
 * Carries three integers, loanSN, code and subCode, across Android Parcel boundaries;
 * writeToParcel and CREATOR must write and read the fields in the same order.
 */
package com.ralraro.model

import android.os.Parcel
import android.os.Parcelable

data class LegacyLoanData(
    var loanSN: Int = 0, var code: Int = 0, var subCode: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(loanSN)
        out.writeInt(code)
        out.writeInt(subCode)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LegacyLoanData> = object : Parcelable.Creator<LegacyLoanData> {
            override fun createFromParcel(`in`: Parcel): LegacyLoanData {
                // Kotlin evaluates arguments left to right, so the three reads land back in
                // loanSN, code and subCode in the order they were written.
                return LegacyLoanData(`in`.readInt(), `in`.readInt(), `in`.readInt())
            }

            override fun newArray(size: Int): Array<LegacyLoanData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
