/*
 * Pairs the credited account name with the beneficiary name, and each is null when the response
 * leaves it out.
 */
package com.branotec.bl.model.response.transfers

data class Attributes(
        val creditedAccountName: CreditedAccountName? = null,
        val beneficiaryName: BeneficiaryName? = null
)
