/*
 * Holds optional metadata for each interest-related field of a new deposit's second step, and
 * every property is null when not supplied.
 */
package com.branotec.bl.model.response.newDeposit

import com.branotec.bl.model.base.MetadataAttrs

data class DepositStep2Attr(
    val interestTypeDescription: MetadataAttrs? = null,
    val statedAnnualInterestRate: MetadataAttrs? = null,
    val adjustedInterest: MetadataAttrs? = null,
    val interestBaseDescription: MetadataAttrs? = null,
    val spreadPercent: MetadataAttrs? = null,
    val baseInterestRate: MetadataAttrs? = null
)
