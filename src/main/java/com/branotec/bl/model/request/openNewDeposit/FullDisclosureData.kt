/*
 * Carries optional disclosure values as an immutable record, with every property nullable and
 * defaulting to null, so callers can set any subset.
 */
package com.branotec.bl.model.request.openNewDeposit

/**
 * The lists are typed Any, so element shape is never checked at compile time.
 */
data class FullDisclosureData(
    val commentList: List<Any>? = null,
    val collectionTermCommissionTotal: Int? = null,
    val currencySwiftCode: String? = null,
    val eventCurrencyCode: String? = null,
    val messageList: List<Any>? = null,
    val currencyLongDescription: String? = null,
    val commissionBillingDateList: List<Any>? = null,
    val messageDescription: String? = null,
    val currencyShortedDescription: String? = null,
    val eventCommissionAmountDisplaySwitch: Int? = null,
    val dptEntry: Any? = null
)
