/*
 * Closed set of states for the UpCard list, charge and discharge flows: loading, empty, several
 * failure kinds, and one success state per step carrying its possibly null response.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.upcard.UpCardDepositStep1Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.bl.model.response.upcard.UpCardDischargeStep1Response
import com.branotec.bl.model.response.upcard.UpCardWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecException

/**
 * Being sealed, a when over these states can be exhaustive without an else branch.
 */
sealed class UpCardState {
    object Loading : UpCardState()
    object EmptyState : UpCardState()
    data class Error(val error: BranotecException) : UpCardState()
    /**
     * Error, BusinessBlock and NegativeBalanceBlock wrap the same exception type, so they are told
     * apart by subclass only.
     */
    data class BusinessBlock(val error: BranotecException) : UpCardState()
    data class ValidationError(val int:Int,val error:String?) : UpCardState()
    data class NegativeBalanceBlock(val error: BranotecException) : UpCardState()
    data class SuccessUpCardList(val data: Pair<UpCardWrapperDataList?, BalanceAndCreditLimit?>) : UpCardState()
    data class SuccessChargeStep1(val data: UpCardDepositStep1Response?) : UpCardState()
    data class SuccessChargeStep2(val data: UpCardDepositStep2Response?) : UpCardState()
    data class SuccessChargeStep3(val data: UpCardDepositStep3Response?) : UpCardState()
    data class SuccessDischargeStep1(val data: UpCardDischargeStep1Response?) : UpCardState()
    /**
     * Discharge steps 2 and 3 reuse the deposit step 2 and 3 response types.
     */
    data class SuccessDischargeStep2(val data: UpCardDepositStep2Response?) : UpCardState()
    data class SuccessDischargeStep3(val data: UpCardDepositStep3Response?) : UpCardState()
}
