/*
 * Data holder for one chosen amount: nullable amount, commission and rate codes, currency pair;
 * description and comment stay mutable.
 */
package com.branotec.bl.model

import java.math.BigDecimal

data class AmountSelectedData(
    val amount :BigDecimal?,
    val commissionCollectionMethodCode: Int?,
    var commissionDescription: String? = null,
    val currencyCodeFrom: Int?,
    val currencyCodeTo: Int?,
    val currencyDescriptionTo: String? = null,
    var partyComment: String? = null,
    val rateFixingCode: Int?
)
