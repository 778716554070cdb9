/*
 * Pairs an untyped code and values, both nullable and defaulting to null.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class BeneficiaryPhoneNumberPrefix (

    val code   : Any? = null,
    val values : Any? = null

)
