/*
 * Carries a final-step order result, extending BaseFlowResponse, with every field nullable and
 * defaulting to null.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * eventAmount and debitCurrencyCode are Ints, while calculatedDebitEventAmount arrives as a
 * String.
 */
data class FinalStepResponse(
    val foreignCurrencyOrderSerialNumber: String? = null,
    val eventAmount: Int? = null,
    val calculatedDebitEventAmount: String? = null,
    val deliveryDate: String? = null,
    val beneficiaryFullName: String? = null,
    val amountMessage: AmountMessage? = null,
    val debitCurrencyCode: Int? = null,
    val debitCurrencyLongDescription: String? = null,
    val creditCurrencyLongDescription: String? = null
) : BaseFlowResponse()
