/*
 * Holds a currency-exchange response made of amounts, codes, three optional lists and nested
 * exchange and executing data, and makes it Parcelable so it can be passed between Android
 * components. writeToParcel flattens the thirteen constructor properties in declaration order.
 * CREATOR.createFromParcel rebuilds an instance by reading that same sequence back. The two share
 * no state, but they must agree exactly on field order and on every flag and size marker. Adding,
 * removing or reordering a property therefore needs the same change in both methods.
 */
package com.branotec.bl.model.response.currencyExchange

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every property defaults to null, so an instance can be built from any subset of fields;
 * foreignAccountTypeDataList is the only var and can be replaced after construction.
 */
data class CurrencyLeftExchangeWrapper(
    val commissionCollectionMethodCode: CommissionCollectionMethodCode? = null,
    val partyComment: String? = null,
    val rateFixingCode: RateFixingCode? = null,
    val maxAmount: String? = null,
    val serviceCodeType: String? = null,
    val currencyCode: CreditCurrencyCode? = null,
    val foreignCurrencySellBuyCode: Int? = null,
    val amount: String? = null,
    val foreignExchangDatesList: List<ForeignExchangeItem>? = null,
    var foreignAccountTypeDataList: List<ForeignAccountTypeDataList>? = null,
    val acciuntsList: List<accounts>? = null,
    val exchangeData: ExchangeData? = null,
    val executingData: ExecutingData? = null
) : BaseFlowResponse(), Parcelable {

    /**
     * Returns 0, declaring no special objects such as file descriptors in the flattened form.
     */
    override fun describeContents(): Int = 0

    // Every nullable value is preceded by a 0/1 presence flag; lists also carry their size.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nested parcelable is written by its own writeToParcel right after the flag 1, so its
        // bytes sit inline at this position and the reader must call the matching CREATOR at the
        // same point.
        if (commissionCollectionMethodCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            commissionCollectionMethodCode.writeToParcel(parcel, flags)
        }
        // Strings are written without a presence flag because Parcel.writeString accepts null and
        // readString returns it, so partyComment, maxAmount, serviceCodeType and amount round-trip
        // null directly.
        parcel.writeString(partyComment)
        if (rateFixingCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rateFixingCode.writeToParcel(parcel, flags)
        }
        parcel.writeString(maxAmount)
        parcel.writeString(serviceCodeType)
        if (currencyCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currencyCode.writeToParcel(parcel, flags)
        }
        if (foreignCurrencySellBuyCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Int? is split into a flag and the raw value: 5 is written as 1 then 5, and null
            // as a single 0, so the reader consumes one or two ints.
            parcel.writeInt(foreignCurrencySellBuyCode)
        }
        parcel.writeString(amount)
        if (foreignExchangDatesList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a two-item list writes 1, 2, item, item, while an empty list writes 1,
            // 0 and reads back as an empty list rather than null.
            parcel.writeInt(foreignExchangDatesList.size)
            for (item in foreignExchangDatesList) {
                item.writeToParcel(parcel, flags)
            }
        }
        // The mutable property is copied into a local so the null check can smart-cast it; Kotlin
        // cannot smart-cast a var property directly.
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
        if (acciuntsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(acciuntsList.size)
            for (item in acciuntsList) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (exchangeData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            exchangeData.writeToParcel(parcel, flags)
        }
        if (executingData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            executingData.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CurrencyLeftExchangeWrapper> {
            // Fields are read in exactly the write order; one mismatch shifts every later read and
            // misreads all remaining fields.
            override fun createFromParcel(parcel: Parcel): CurrencyLeftExchangeWrapper {
                val commissionCollectionMethodCode =
                    if (parcel.readInt() == 0) null else CommissionCollectionMethodCode.CREATOR.createFromParcel(parcel)
                val partyComment = parcel.readString()
                val rateFixingCode =
                    if (parcel.readInt() == 0) null else RateFixingCode.CREATOR.createFromParcel(parcel)
                val maxAmount = parcel.readString()
                val serviceCodeType = parcel.readString()
                val currencyCode =
                    if (parcel.readInt() == 0) null else CreditCurrencyCode.CREATOR.createFromParcel(parcel)
                // The first readInt is the presence flag, and a second int is read as the value
                // only when the flag is nonzero.
                val foreignCurrencySellBuyCode = if (parcel.readInt() == 0) null else parcel.readInt()
                val amount = parcel.readString()
                val foreignExchangDatesList: ArrayList<ForeignExchangeItem>?
                if (parcel.readInt() == 0) {
                    foreignExchangDatesList = null
                } else {
                    // The stored size both presizes the ArrayList and bounds the loop, so each of
                    // the size items is read in turn by the element CREATOR.
                    val size = parcel.readInt()
                    foreignExchangDatesList = ArrayList(size)
                    for (i in 0 until size) {
                        foreignExchangDatesList.add(ForeignExchangeItem.CREATOR.createFromParcel(parcel))
                    }
                }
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
                val acciuntsList: ArrayList<accounts>?
                if (parcel.readInt() == 0) {
                    acciuntsList = null
                } else {
                    val size = parcel.readInt()
                    acciuntsList = ArrayList(size)
                    for (i in 0 until size) {
                        acciuntsList.add(accounts.CREATOR.createFromParcel(parcel))
                    }
                }
                val exchangeData =
                    if (parcel.readInt() == 0) null else ExchangeData.CREATOR.createFromParcel(parcel)
                val executingData =
                    if (parcel.readInt() == 0) null else ExecutingData.CREATOR.createFromParcel(parcel)
                // Arguments are passed by position in constructor order, so any reordering of the
                // constructor parameters must be repeated here.
                return CurrencyLeftExchangeWrapper(
                    commissionCollectionMethodCode,
                    partyComment,
                    rateFixingCode,
                    maxAmount,
                    serviceCodeType,
                    currencyCode,
                    foreignCurrencySellBuyCode,
                    amount,
                    foreignExchangDatesList,
                    foreignAccountTypeDataList,
                    acciuntsList,
                    exchangeData,
                    executingData
                )
            }

            // The framework calls this to allocate typed arrays, and every entry starts as null.
            override fun newArray(size: Int): Array<CurrencyLeftExchangeWrapper?> =
                arrayOfNulls(size)
        }
    }
}
