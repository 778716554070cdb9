package com.branotec.bl.model

import com.branotec.bl.model.response.cardsWorld.CardIdentification
import com.branotec.bl.model.response.cardsWorld.TransactionDetails

/**
 * All constructor properties, the vars too, feed equals, hashCode and copy, so setting a var such
 * as scrollTop changes equality and hash. Don't mutate an item stored as a hash key. Int fields
 * default to 0, not null.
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
)
