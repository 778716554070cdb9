/*
 * Groups optional disclosure values; every parameter defaults to null, so an instance can be built
 * with any subset of them.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class FullDisclosureData(
    val commentList: List<Any?>? = null,
    val collectionTermCommissionTotal: Double? = null,
    val currencySwiftCode: Any? = null,
    val eventCurrencyCode: String? = null,
    val messageList: List<Any?>? = null,
    val currencyLongDescription: Any? = null,
    val commissionBillingDateList: List<CommissionBillingDateListItem?>? = null,
    val messageDescription: String? = null,
    val currencyShortedDescription: Any? = null,
    val eventCommissionAmountDisplaySwitch: Int? = null,
    val dptEntry: Any? = null
)
