/*
 * Holds one row of card transaction details as a data class in which every field has a default, so
 * a caller sets only the fields that row uses. The secondary constructor takes the row under other
 * argument names and forwards each one to a primary field. It leaves miniTitle, scrollTop,
 * animatProgressBar, isAnimatProgressBarDone and isFirstCellOfHisType at their defaults.
 */
package com.branotec.bl.model

import com.branotec.bl.model.response.cardsWorld.CardIdentification
import com.branotec.bl.model.response.cardsWorld.TransactionDetails

/**
 * The var fields can change after construction, and all fields feed the generated equals and
 * hashCode, so changing one changes how the item compares. In the secondary constructor, subTitle
 * falls back to title only when subTitle is null: with subTitle null and title "Visa" the item
 * gets subTitle "Visa", while an empty subTitle is kept as it is. isDivider is stored in
 * shimmerTitle.
 */
data class CardWorldTransactionDetailsItem(
    val pos: Int? = 0,
    var pagePos: Int? = 0,
    var dataType: Int? = 0,
    var title: String? = null,
    val miniTitle: String? = null,
    val subTitle: String? = null,
    val limitUtilization: String? = null,
    val limitAmount: String? = null,
    val exceptionAmount: String? = null,
    val operation: String? = null,
    val debits: ArrayList<CardWorldDebits>? = null,
    val dayInMonth: String? = null,
    val month: String? = null,
    val amount: String? = null,
    val currency: String? = null,
    val showSeparator: Boolean = false,
    val cellSpace: Boolean = false,
    val responseDetails: TransactionDetails? = null,
    val cardSuffix: String? = null,
    val cardIdentification: CardIdentification? = null,
    var shimmerTitle: Boolean = false,
    val payments: String? = null,
    var scrollTop: Boolean = false,
    var animatProgressBar: Boolean = false,
    var isAnimatProgressBarDone: Boolean = false,
    var isFirstCellOfHisType: Boolean = false,
    val amountLeft: String? = null,
) {
    /**
     * The rows as CardTransactionVM names them, each onto the field that CardWorldTransactionDetailsAdapter
     * shows for the row's dataType: topText is the row's title, title its second line.
     */
    constructor(
        rowNumber: Int?, sectionItem: Int? = 0, dataType: Int? = 0, topText: String? = null, title: String? = null,
        subTitle: String? = null, bottomAmount: String? = null, highText: String? = null, issuerType: String? = null,
        currentAmount: String? = null, isPadding: Boolean = false, buttonOperation: String? = null, amount: String? = null,
        currency: String? = null, isDivider: Boolean = false, middleText: String? = null, bottomText: String? = null,
        shouldHaveDivider: Boolean = false, responseDetails: TransactionDetails? = null, cardSuffix: String? = null,
        cardIdentification: CardIdentification? = null, saleTypeCredit: String? = null
    ) : this(
        pos = rowNumber, pagePos = sectionItem, dataType = dataType, title = topText, subTitle = subTitle ?: title,
        limitUtilization = bottomAmount, limitAmount = highText, exceptionAmount = issuerType, amountLeft = currentAmount,
        cellSpace = isPadding, operation = buttonOperation, amount = amount, currency = currency, shimmerTitle = isDivider,
        dayInMonth = middleText, month = bottomText, showSeparator = shouldHaveDivider, responseDetails = responseDetails,
        cardSuffix = cardSuffix, cardIdentification = cardIdentification, payments = saleTypeCredit
    )
}
