/*
 * Holds two optional nested name objects, each defaulting to null when absent.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class Attributes (

    val creditedAccountName           : CreditedAccountName?    = null,
    val beneficiaryName               : BeneficiaryName?        = null

)
