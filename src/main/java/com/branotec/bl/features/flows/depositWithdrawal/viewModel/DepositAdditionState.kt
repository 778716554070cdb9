/*
 * Defines every state the deposit-addition screen can receive: one loading marker, one success
 * state for each of the three steps carrying that step's response, and failure states.
 * OnBusinessBlock and Error are separate from SuccessBalance and ErrorBalance, so a balance lookup
 * can be reported apart from the step flow.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.bl.model.response.peri.DepositAdditionStep2Response
import com.branotec.bl.model.response.peri.DepositAdditionStep3Response
import com.branotec.networkmanager.callbacks.BranotecException

sealed class DepositAdditionState {
    object Loading : DepositAdditionState()
    data class SuccessDepositAdditionStep1(val data: DepositAdditionStep1Response) :
        DepositAdditionState()

    data class SuccessDepositAdditionStep2(val data: DepositAdditionStep2Response) :
        DepositAdditionState()

    data class SuccessDepositAdditionStep3(val data: DepositAdditionStep3Response) :
        DepositAdditionState()

    /**
     * Pairs the exception with an Int behaviour supplied by the emitter; Error, unlike this,
     * accepts a null exception.
     */
    data class OnBusinessBlock(val e: BranotecException, val behaviour: Int) : DepositAdditionState()
    data class Error(val error: BranotecException?) : DepositAdditionState()
    data class SuccessBalance(val data: TotalBalancesResponse?) : DepositAdditionState()
    data class ErrorBalance(private val error: BranotecException?) : DepositAdditionState()

}
