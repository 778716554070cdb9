/*
 * Carries an amount, several selected option codes and a mutable comment, all of which may be
 * null.
 */
package com.branotec.bl.model

import java.math.BigDecimal

data class SelectedData(
    val amount: BigDecimal?,
    val commissionCollectionMethodCode: Int?,
    val currencyCode: Int?,
    val foreignCurrencySellBuyCode: Int?,
    val rateFixingCode: Int?,
    var partyComment: String? = null
)
