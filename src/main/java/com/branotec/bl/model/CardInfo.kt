/*
 * Holds the values one card view shows (text, amounts, nested lists, credit-card data and
 * view-mode flags) and flattens them into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel are a pair that writes and reads every field in one fixed sequence, so
 * adding, removing or reordering a field means changing both together.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * asterixDetails and isCardListVisible are vars, so they can change after construction, and
 * writeToParcel writes whatever value they hold at that moment.
 */
data class CardInfo(
    val title: String? = null,
    val amount: String? = null,
    val currencyCode: Int? = null,
    val details: String? = null,
    var asterixDetails: String? = null,
    val subTitle: String? = null,
    val subDetails: String? = null,
    val foreignData:List<ForeignData>? = null,
    val extraInfoInnerList:List<ExtraInfo>? = null,
    val creditCardsInfo: CreditCardsInfo? = null,
    val isLoading: Boolean = false,
    val isCapitalMarketView: Boolean = false,
    val isRegularView: Boolean = true,
    val isForeignLoansView: Boolean = false,
    val isCreditCardView: Boolean = false,
    val isCreditCardRegularView: Boolean = false,
    val creditCardSameDebit: Boolean = false,
    val creditCardSameCurrencyInArray: Boolean = true,
    val worldID: Int = 1,
    var isCardListVisible: Boolean = false,
    val isEmpty: Boolean = false,
    val lottieName: Int? = null
):Parcelable{

    /**
     * Each nullable Int is a presence flag (0 absent, 1 present) followed by the value only when
     * present, so a null currencyCode writes one int and a currencyCode of 5 writes 1 then 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(amount)
        if (currencyCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currencyCode)
        }
        parcel.writeString(details)
        parcel.writeString(asterixDetails)
        parcel.writeString(subTitle)
        parcel.writeString(subDetails)
        // Nested lists write a flag, then the size, then each element's own parcel form; an empty
        // list writes 1 then 0 and reads back as an empty list, not null.
        if (foreignData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(foreignData.size)
            foreignData.forEach { it.writeToParcel(parcel, flags) }
        }
        if (extraInfoInnerList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraInfoInnerList.size)
            extraInfoInnerList.forEach { it.writeToParcel(parcel, flags) }
        }
        // CreditCardsInfo has only the presence flag before its own fields, with no size.
        if (creditCardsInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            creditCardsInfo.writeToParcel(parcel, flags)
        }
        // Booleans are stored as 1 or 0 and decoded with != 0, so any nonzero int reads back as
        // true.
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeInt(if (isCapitalMarketView) 1 else 0)
        parcel.writeInt(if (isRegularView) 1 else 0)
        parcel.writeInt(if (isForeignLoansView) 1 else 0)
        parcel.writeInt(if (isCreditCardView) 1 else 0)
        parcel.writeInt(if (isCreditCardRegularView) 1 else 0)
        parcel.writeInt(if (creditCardSameDebit) 1 else 0)
        parcel.writeInt(if (creditCardSameCurrencyInArray) 1 else 0)
        // worldID is the only non-nullable Int and is written raw, with no flag.
        parcel.writeInt(worldID)
        parcel.writeInt(if (isCardListVisible) 1 else 0)
        parcel.writeInt(if (isEmpty) 1 else 0)
        if (lottieName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lottieName)
        }
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardInfo> {
        /**
         * Kotlin evaluates arguments left to right, so each flag is read before its value; the
         * positional arguments must stay aligned with the constructor's parameter order.
         */
        override fun createFromParcel(parcel: Parcel): CardInfo {
            return CardInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // Lists are stored as a presence flag, then the size, then each item
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ForeignData>(size)
                    for (index in 0 until size) {
                        // The generated creator must consume exactly what
                        // ForeignData.writeToParcel wrote, or every later field is read from the
                        // wrong position.
                        list.add(parcelableCreator<ForeignData>().createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ExtraInfo>(size)
                    for (index in 0 until size) {
                        list.add(parcelableCreator<ExtraInfo>().createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else CreditCardsInfo.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() ,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Lets the framework allocate a typed array whose slots all start as null.
         */
        override fun newArray(size: Int): Array<CardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
