/*
 * Holds the text fields for one security in a portfolio, plus an optional CurrencyCode, and moves
 * them through an Android Parcel. writeToParcel writes the six strings in constructor order, then
 * a 0/1 marker and, when a CurrencyCode is present, that object's own fields. The CREATOR reads
 * them back in the same order, so the two must change together. Rates, amounts and percents stay
 * as strings, with no parsing or formatting here.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcel
import android.os.Parcelable

data class MyPortfolioSecurityDetailsDataItem(
        private var securityName : String? = null,
        private var lastRate : String? =null,
        private var rateDailyChangePercent : String? = null,
        private var eventFaceValueAmount : String? =null,
        private var securityValueAmount : String? = null,
        private var securitiesPortfolioPercent : String? = null,
        private val currencyCode: CurrencyCode? = null): Parcelable {

    fun getLastRate(): String? {
        return lastRate
    }

    fun getRateDailyChangePercent(): String? {
        return rateDailyChangePercent
    }

    fun getSecurityName(): String? {
        return securityName
    }


    fun getCurrencyCode(): CurrencyCode? {
        return currencyCode
    }


    fun getEventFaceValueAmount(): String? {
        return eventFaceValueAmount
    }


    fun getSecuritiesPortfolioPercent(): String? {
        return securitiesPortfolioPercent
    }

    fun getSecurityValueAmount(): String? {
        return securityValueAmount
    }


    /**
     * The companion is named CREATOR, so Kotlin exposes it as a static CREATOR field on the class
     * for Parcelable lookup.
     */
    companion object CREATOR : Parcelable.Creator<MyPortfolioSecurityDetailsDataItem> {
        override fun createFromParcel(parcel: Parcel): MyPortfolioSecurityDetailsDataItem {
            // The arguments follow the write order: six strings, then the marker int. A marker of
            // 0 gives a null CurrencyCode, and any other value reads a CurrencyCode from the bytes
            // that follow.
            return MyPortfolioSecurityDetailsDataItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else CurrencyCode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MyPortfolioSecurityDetailsDataItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(securityName)
        out.writeString(lastRate)
        out.writeString(rateDailyChangePercent)
        out.writeString(eventFaceValueAmount)
        out.writeString(securityValueAmount)
        out.writeString(securitiesPortfolioPercent)
        // The leading 0 or 1 tells createFromParcel whether CurrencyCode bytes follow, so the
        // reader knows whether to parse them or stop.
        if (currencyCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currencyCode.writeToParcel(out, flags)
        }
    }
}
