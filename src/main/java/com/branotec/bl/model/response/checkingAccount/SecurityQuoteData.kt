/*
 * Holds one security quote as ten string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two sequences must change together.
 */
package com.branotec.bl.model.response.checkingAccount

import android.os.Parcel
import android.os.Parcelable

data class SecurityQuoteData(
    val securityName: String?,
    val securityId: String?,
    val rate: String?,
    val changePer: String?,
    val volume: String?,
    val changeFromBase: String,
    val base: String?,
    val tradeStage: String?,
    val date: String?,
    val ric: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString also records null, so the nullable fields round-trip without a separate presence
     * flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(securityName)
        out.writeString(securityId)
        out.writeString(rate)
        out.writeString(changePer)
        out.writeString(volume)
        out.writeString(changeFromBase)
        out.writeString(base)
        out.writeString(tradeStage)
        out.writeString(date)
        out.writeString(ric)
    }

    companion object CREATOR : Parcelable.Creator<SecurityQuoteData> {
    override fun createFromParcel(parcel: Parcel): SecurityQuoteData {
            val securityName = parcel.readString()
            val securityId = parcel.readString()
            val rate = parcel.readString()
            val changePer = parcel.readString()
            val volume = parcel.readString()
            // Read as nullable here; the !! below throws NullPointerException if the parcel held
            // null, because the constructor requires a non-null changeFromBase.
            val changeFromBase = parcel.readString()
            val base = parcel.readString()
            val tradeStage = parcel.readString()
            val date = parcel.readString()
            val ric = parcel.readString()

        return SecurityQuoteData(securityName,securityId,rate,changePer,volume,
            changeFromBase!!,base,tradeStage,date,ric)
    }

    /**
     * Supplies Android with an empty typed array of the requested size.
     */
    override fun newArray(size: Int): Array<SecurityQuoteData?> {
        return arrayOfNulls(size)
    }
}

}
