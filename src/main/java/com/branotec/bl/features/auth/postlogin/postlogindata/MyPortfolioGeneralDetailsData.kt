/*
 * Carries five portfolio summary values as nullable strings and parcels them in constructor order.
 * writeToParcel writes each string in sequence, and CREATOR reads them back by position.
 * Reordering either side, or adding a value to only one side, would shift every later string into
 * the wrong property. The two private values still travel through the parcel, because
 * writeToParcel runs inside the class.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class MyPortfolioGeneralDetailsData(
   val israeliForeignSecuritiesPortfolioTotalValue: String? = null,

   private val foreignSecuritiesPortfolioDailyChangeAmt: String? = null,

   private val foreignSecuritiesPortfolioDailyChangePercent: String? = null,

   val securitiesPortfolioDailyChangePercent: String? = null,

   val portfolioDailyChangeAmt: String? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings survive the round trip, because writeString records null and readString returns
     * it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(israeliForeignSecuritiesPortfolioTotalValue)
        out.writeString(foreignSecuritiesPortfolioDailyChangeAmt)
        out.writeString(foreignSecuritiesPortfolioDailyChangePercent)
        out.writeString(securitiesPortfolioDailyChangePercent)
        out.writeString(portfolioDailyChangeAmt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyPortfolioGeneralDetailsData> {
            override fun createFromParcel(parcel: Parcel): MyPortfolioGeneralDetailsData {
                // The reads are positional, so the argument order must match the write order
                // above.
                return MyPortfolioGeneralDetailsData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MyPortfolioGeneralDetailsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
