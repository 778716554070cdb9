/*
 * Carries six optional text fields about a date entry across an Android Parcel. writeToParcel
 * writes them in declaration order, and CREATOR.createFromParcel passes them back by position into
 * the constructor, so both methods must list the fields in the same order.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

data class ForeignExchangeItem(
        val festivalDayCode: String? = null,
        val detailedDateCode: String? = null,
        val dayOfTheWeek: String? = null,
        val dayStartHour: String? = null,
        val detailedDateDescription: String? = null,
        val hourEndOfDay: String? = null
) : Parcelable {

    /**
     * No presence flag is needed here because Parcel.writeString stores null itself. Reordering
     * these six calls without matching the reads in createFromParcel would silently swap values on
     * the receiving side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(festivalDayCode)
        writeString(detailedDateCode)
        writeString(dayOfTheWeek)
        writeString(dayStartHour)
        writeString(detailedDateDescription)
        writeString(hourEndOfDay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForeignExchangeItem> {
        override fun createFromParcel(parcel: Parcel): ForeignExchangeItem {
            return ForeignExchangeItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ForeignExchangeItem?> {
            return arrayOfNulls(size)
        }
    }
}
