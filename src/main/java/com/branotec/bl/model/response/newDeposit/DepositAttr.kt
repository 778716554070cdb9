/*
 * Groups metadata attributes for a deposit offering, each wrapped in MetadataAttrs and all
 * optional.
 */
package com.branotec.bl.model.response.newDeposit

import com.branotec.bl.model.base.MetadataAttrs

/**
 * Every property defaults to null, so an instance can be built with any subset of the thirteen
 * attributes, and the data class compares and copies by all of them.
 */
data class DepositAttr(
    val maxStandingOrderAmount: MetadataAttrs? = null,
    val minStandingOrderAmount: MetadataAttrs? = null,
    val productRenewalIndication: MetadataAttrs? = null,
    val hebrewPurposeDescription: MetadataAttrs? = null,
    val fullProductName: MetadataAttrs? = null,
    val interestPaymentCode: MetadataAttrs? = null,
    val interestCreditedMethodCode: MetadataAttrs? = null,
    val minDepositAmount: MetadataAttrs? = null,
    val requestedRenewalNumber: MetadataAttrs? = null,
    val standingOrderAmount: MetadataAttrs? = null,
    val currencyCode: MetadataAttrs? = null,
    val maxRenewalNumber: MetadataAttrs? = null,
    val periodRangeDescription: MetadataAttrs? = null
)
