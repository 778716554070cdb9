/*
 * Holds deposit-related values as a data class in which every property is nullable and defaults to
 * null, so it can be built with no arguments and any absent field stays null.
 */
package com.branotec.bl.model.response.openNewDepositResponse

/**
 * The var properties can be reassigned after construction, while the val ones change only through
 * copy; equals and hashCode read all of them.
 */
data class NewDepositStep1Response(
        val metadata: Metadata? = null,
        var minDepositAmount: String? = null,
        val standingOrderAmount: String? = null,
        var minStandingOrderAmount: String? = null,
        var maxStandingOrderAmount: String? = null,
        val currencyCode: CurrencyCode? = null,
        val periodUntilNextEvent: Int? = null,
        var productRenewalIndication: Int? = null,
        val periodRangeDescription: String? = null,
        val requestedRenewalNumber: Int? = null,
        val maxRenewalNumber: String? = null,
        val timeTypeCode: Int? = null,
        var validityDate: String? = null,
        var interestCreditedMethodCode: InterestCreditedMethodCode? = null,
        var interestPaymentCode: InterestPaymentCode? = null,
        var nextExitDate: String? = null,
        var paymentDate: String? = null,
        var calendarDate: String? = null,
)
