/*
 * Carries the party, bank, branch, account and card codes returned by the second credit card
 * activation step, extending the shared flow response base.
 */
package com.branotec.bl.model.response.creditcardActivation

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every field is non-null and has no default, so all must be supplied.
 */
data class CreditCardActivationStep2Response(
    val partySerialId: Int,
    val partyBankNumber: Int,
    val plasticCardNumberSuffix: String,
    val bankNumber: Int,
    val activityFlowActionCode: Int,
    val branchNumber: Int,
    val plasticCardTypeCode: String,
    val branotecBankPlasticCardGroupCode: Int,
    val partyShortId: Int,
    val accountNumber: Int,
    val partyIdTypeCode: Int
) : BaseFlowResponse()
