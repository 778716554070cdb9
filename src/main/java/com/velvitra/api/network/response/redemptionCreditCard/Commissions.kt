/*
 * Commission line in a redemption response; its codes, descriptions, amount and currency are all
 * nullable strings that default to null.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * The amount is stored as text, so any numeric parsing happens outside this class.
 */
data class Commissions(
    val commissionGroupCode: String? = null,
    val commissionGroupDescription: String? = null,
    val commissionCode: String? = null,
    val eventCommissionAmount: String? = null,
    val currencyCode: String? = null,
    val exemptionReasonCode: String? = null,
    val exemptionReasonDesc: String? = null
)
