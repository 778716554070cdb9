/*
 * Holds the data for one row of a card-world list: its position, display texts and the card's
 * CardData. The mutable fields hold the selected month state and a month list of string pairs.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import com.branotec.bl.model.response.cardsWorld.CardData
import java.util.ArrayList

/**
 * As a data class, equals, hashCode and copy use every primary field, including the mutable ones.
 * The secondary constructor fills only title, subTitle, extraSubTitle, description and benefits,
 * and leaves the rest at their defaults, such as currentMonthPosition 0 and loadMonthCell true.
 */
data class CardWorldTransactionItem(
    val pos: Int,
    val cardIcon: Int? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val extraSubTitle: String? = null,
    var interest: String? = null,
    val description: String? = null,
    var cardData: CardData? = null,
    var cardSuffix: String? = null,
    var nickName: String? = null,
    var currentMonth: Int? = null,
    var currentMonthPosition: Int = 0,
    val benefits: String? = null,
    var originMonthClient: Int? = null,
    var originYear: String? = null,
    var monthList: ArrayList<Pair<String, String>>? = null,
    var monthTitlePosition: Int = 0,
    var loadMonthCell: Boolean = true
) {
    /** A card as CardWorldTransactionsActivity names it: the nickname above the product name, the first debit date and the card's status text. */
    constructor(
        position: Int, cardIcon: Int? = null, cardNickName: String? = null, cardVendorProductName: String? = null,
        initDate: String? = null, totalPayment: String? = null, benefits: String? = null
    ) : this(pos = position, cardIcon = cardIcon, title = cardNickName, subTitle = cardVendorProductName,
        extraSubTitle = initDate, description = totalPayment, benefits = benefits)
}
