/*
 * Holds one row of revaluated foreign currency deposit data as a response model. Every property
 * has a default, so a row can be built from any subset of named arguments. Most values are
 * nullable; lienIndication defaults to 0 and currencyLongDescription to an empty string.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

import java.math.BigDecimal

/**
 * The four var properties can be set after construction. Because they are constructor properties,
 * they take part in the generated equals, hashCode and copy. Changing one after a row is placed in
 * a hash-based set or map changes its hash.
 */
data class RevaluatedForeignCurrencyDepositsRows(
    val depositSerialId: String? = null,
    val paymentDate: String? = null,
    val productSerialId: String? = null,
    val formattedPaymentDate: String? = null,
    val timeUnitDescription: String? = null,
    val formattedOriginalValueDate: String? = null,
    val formattedValueDate: String? = null,
    val formattedNextPaymentDate: String? = null,
    val periodDescription: String? = null,
    val revaluatedForeignCurrencyDepositsRowsMsg: RevaluatedForeignCurrencyDepositsRowsMsg? = null,
    val renewalMethodDescription: String? = null,
    val foreignCurrencyDepositOriginDescription: String? = null,
    val variableInterestDescription: String? = null,
    val foreignCurrencyDepositOriginCode: Int? = null,
    val productTypeCode: Int? = null,
    val lienIndication: Int = 0,
    val timeUnitCode: Int? = null,
    val periodCounter: Int? = null,
    val interestRate: BigDecimal? = null,
    val foreignCurrencyDepositPrincipalBalanceAmount: String? = null,
    val valueDate: String? = null,
    val packageNumber: Int? = null,
    val warningExistenceSwitch: Int? = null,
    val foreignCurrencyDepositCurrentBalanceAmount: Double? = null,
    val revaluatedWithdrawalForeignCurrencyDepositBalanceAmount: String? = null,
    val renewalMethodCode: Int? = null,
    val nextPaymentDate: String? = null,
    val originalValueDate: String? = null,
    var currencyLongDescription: String = "",
    var detailedAccountTypeShortedDescription: String? = null,
    var packageName: String? = null,
    var fullProductName: String? = null,
    val currencyCode: Int? = null
)
