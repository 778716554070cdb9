/*
 * Carries a currency-exchange flow response and flattens it into an Android Parcel and back.
 * writeToParcel emits the fields in declaration order. Each nullable field gets an int flag first:
 * 0 for null, or 1 followed by the value. Lists also add a size count. createFromParcel reads
 * exactly the same sequence, so any change to field order or encoding must be made identically in
 * both methods.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

data class CurrencyExchangeResponseWrapper(
    val serviceCodeType: Int? = null,
    val exchangeData: ExchangeData,
    val executingData: ExecutingData,
    val accounts: List<accounts>? = null,
    val commissions: List<Commissions>? = null,
    val data: Data? = null,
    val rateFixingCode: Int? = null
) : BaseFlowResponse(), Parcelable {

    companion object CREATOR : Parcelable.Creator<CurrencyExchangeResponseWrapper> {
        override fun createFromParcel(parcel: Parcel): CurrencyExchangeResponseWrapper {
            return CurrencyExchangeResponseWrapper(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                ExchangeData.CREATOR.createFromParcel(parcel),
                ExecutingData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<accounts>().apply { repeat(parcel.readInt()) { add(accounts.CREATOR.createFromParcel(parcel)) } },
                if (parcel.readInt() == 0) null else ArrayList<Commissions>().apply { repeat(parcel.readInt()) { add(Commissions.CREATOR.createFromParcel(parcel)) } },
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<CurrencyExchangeResponseWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            if (serviceCodeType == null) writeInt(0) else {
                writeInt(1)
                writeInt(serviceCodeType)
            }
            // These two fields are non-null, so they are written with no presence flag and read
            // back without one.
            exchangeData.writeToParcel(this, flags)
            executingData.writeToParcel(this, flags)
            if (accounts == null) writeInt(0) else {
                writeInt(1)
                writeInt(accounts.size)
                accounts.forEach { it.writeToParcel(this, flags) }
            }
            if (commissions == null) writeInt(0) else {
                writeInt(1)
                writeInt(commissions.size)
                commissions.forEach { it.writeToParcel(this, flags) }
            }
            if (data == null) writeInt(0) else {
                writeInt(1)
                data.writeToParcel(this, flags)
            }
            if (rateFixingCode == null) writeInt(0) else {
                writeInt(1)
                writeInt(rateFixingCode)
            }
        }
    }

    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
