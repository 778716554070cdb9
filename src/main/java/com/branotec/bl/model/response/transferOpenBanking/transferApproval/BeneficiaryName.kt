/*
 * Wraps one optional string property, hidden, which is null unless supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class BeneficiaryName (

    val hidden : String? = null

)
