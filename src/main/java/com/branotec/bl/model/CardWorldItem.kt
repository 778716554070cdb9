/*
 * Holds one row of a card list and moves it across Android process or component boundaries as a
 * Parcelable. writeToParcel emits the fields in declaration order, and the private Parcel
 * constructor reads them back in that same order, so both must change together. Nullable Ints, the
 * debits list and the Cards payload each get a 0/1 presence flag first. A second constructor maps
 * an older set of row argument names onto the stored fields.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.response.cardsWorld.Cards
import kotlinx.parcelize.parcelableCreator

data class CardWorldItem (
    val pos: Int? = null,
    val icon: Int? = null,
    val oneTitle: Boolean = false,
    val title: String? = null,
    val subTitle: String? = null,
    val cardNumber: String? = null,
    val debits: ArrayList<CardWorldDebits>? = null,
    val operation: String? = null,
    val button: String? = null,
    val topComment: String? = null,
    val hasSeparator: Boolean = false,
    val directComment: String? = null,
    val dataType: Int? = null,
    val data: Cards? = null,
    val nonBankCard: Boolean = false,
    val hasCards: Boolean = true,
    val needActivation: Boolean = false,
    var upCardButtons: Boolean = false,
    val hasButton: Boolean = true,
    val upCardAmount: String? = null,
    val upCardSubTitle: String? = null,
    var cardIssuingSpCode: Int? = null,
    var sourceFileCardIssuingCode: Int? = null,
    var plasticCardNumberSuffix: String? = null

) : Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote, positionally. For a nullable Int, the first
     * readInt is the flag, and the second read runs only when the flag is non-zero, so a null
     * consumes one Int and a value consumes two. Reordering any argument here or in writeToParcel
     * shifts every later read.
     */
    private constructor (parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<CardWorldDebits>().apply {
            // The count read here is the list size written just after the presence flag, followed
            // by that many CardWorldDebits records.
            repeat(parcel.readInt()) { add(CardWorldDebits.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcelableCreator<Cards>().createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    /** The card world's rows as CardWorldListVM names them, each onto the field the adapter and the list read. */
    constructor(
        pos: Int? = null, icon: Int? = null, oneTitle: Boolean = false, title: String? = null, subTitle: String? = null,
        cardNumber: String? = null, debits: ArrayList<CardWorldDebits>? = null, operation: String? = null, button: String? = null,
        topComment: String? = null, hasSeparator: Boolean = false, directComment: String? = null,
        cardTitle: String? = null, viewType: Int? = null, isAnimated: Boolean = true, isSpotsSwipeTextView: String? = null,
        cardsItem: Cards? = null, isEmptyStatus: Boolean = false, isDebitCard: Boolean = false, amountDisplayDec: String? = null,
        amountSubTitleDec: String? = null, amountDisplay: String? = null, isNonBankCard: Boolean = false, hasSpacing: Boolean = true,
        cardSuffix: String? = null, dashboardCardDebits: ArrayList<CardWorldDebits>? = null, mainTitle: String? = null,
        hasDebits: Boolean = false, realnonsBankCardIssuingSpCode: Int? = null, realnonsBankCardIssuingCode: Int? = null,
        plasticCardNo: String? = null
    ) : this(
        pos, icon, oneTitle, cardTitle ?: title, mainTitle ?: amountDisplay ?: subTitle, cardSuffix ?: cardNumber,
        dashboardCardDebits ?: debits, operation, isSpotsSwipeTextView ?: button, topComment, hasDebits || hasSeparator,
        directComment, viewType, cardsItem, isNonBankCard, hasSpacing, isEmptyStatus, isDebitCard, isAnimated,
        amountDisplayDec, amountSubTitleDec, realnonsBankCardIssuingSpCode, realnonsBankCardIssuingCode, plasticCardNo
    )

    /**
     * Booleans go out as 1 or 0, and Strings go out through writeString, which also carries null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pos)
        }

        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        parcel.writeInt(if (oneTitle) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(cardNumber)
        // An empty list still writes flag 1 and size 0, so it comes back as an empty list rather
        // than null.
        if (debits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(debits.size)
            debits.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(operation)
        parcel.writeString(button)
        parcel.writeString(topComment)
        parcel.writeInt(if (hasSeparator) 1 else 0)
        parcel.writeString(directComment)
        if (dataType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dataType)
        }
        // Cards writes its own fields inline, and the constructor rebuilds it with parcelize's
        // parcelableCreator.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (nonBankCard) 1 else 0)
        parcel.writeInt(if (hasCards) 1 else 0)
        parcel.writeInt(if (needActivation) 1 else 0)
        parcel.writeInt(if (upCardButtons) 1 else 0)
        parcel.writeInt(if (hasButton) 1 else 0)
        parcel.writeString(upCardAmount)
        parcel.writeString(upCardSubTitle)
        // The var properties cannot be smart-cast after the null check, hence the non-null
        // assertion below.
        if (cardIssuingSpCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cardIssuingSpCode!!)
        }
        if (sourceFileCardIssuingCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sourceFileCardIssuingCode!!)
        }
        parcel.writeString(plasticCardNumberSuffix)
    }

    /**
     * Returning 0 marks the parcel as carrying no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this CREATOR to rebuild items from a Parcel, and newArray gives a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CardWorldItem> {
        override fun createFromParcel(parcel: Parcel): CardWorldItem {
            return CardWorldItem(parcel)
        }

        override fun newArray(size: Int): Array<CardWorldItem?> {
            return arrayOfNulls(size)
        }
    }

}
