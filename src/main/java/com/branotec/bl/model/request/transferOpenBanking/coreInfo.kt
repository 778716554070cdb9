/*
 * Holds private payment stage, core status and business-channel values, each preset by its
 * default.
 */
package com.branotec.bl.model.request.transferOpenBanking

data class coreInfo(
    private val paymentProcessStage : String = "APPROVAL_STAGE_CUSTOMER_REFUSE",
    private val paymentCoreStatus : Int = 999,
    private val isBusinessChannel : Int = 0
)
