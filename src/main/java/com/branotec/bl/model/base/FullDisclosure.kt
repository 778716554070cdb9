/*
 * Message, commission total, display switch and billing dates are required. The currency fields
 * and commentList are nullable, and only commentList has a default.
 */
package com.branotec.bl.model.base

import com.branotec.bl.model.response.withdrawMoneyNoCard.Comment

data class FullDisclosure(
    var messageDescription: String,
    var collectionTermCommissionTotal: String,
    var eventCommissionAmountDisplaySwitch: Int,
    var commissionBillingDateList: List<BillingDate>,
    var currencyShortedDescription: String?,
    var currencySwiftCode: String?,
    val commentList: List<Comment>? = null
)
