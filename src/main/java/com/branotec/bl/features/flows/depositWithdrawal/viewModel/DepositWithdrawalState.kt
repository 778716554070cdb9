/*
 * Defines the closed set of UI states that the deposit-withdrawal step view models post to their
 * LiveData, so an observer can branch exhaustively with when. Each variant pairs an outcome with
 * its payload: one success type per step response, init, status and nickname results, a generic
 * error, a business-block error and focus requests.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep2Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep3Response
import com.branotec.bl.model.response.depositWithdrawal.DepositsWithdrawalWrapperDataList
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.callbacks.BranotecException

sealed class DepositWithdrawalState {
    data class SuccessInit(val data: DepositsWithdrawalWrapperDataList?) : DepositWithdrawalState()
    data class SuccessWithdrawalStep1(val data: DepositWithdrawalStep1Response?) : DepositWithdrawalState()
    data class SuccessWithdrawalStep2(val data : DepositWithdrawalStep2Response?) : DepositWithdrawalState()
    data class SuccessWithdrawalStep3(val data : DepositWithdrawalStep3Response?) : DepositWithdrawalState()

    /**
     * The payload is private, so observers can match on this variant but cannot read its value.
     */
    data class GetNicknameSuccess(private val data: String) : DepositWithdrawalState()
    data class GetNicknameError(private val data: BranotecException?) : DepositWithdrawalState()
    data class SuccessStatus(val data: DepositsWorldsStatus ) : DepositWithdrawalState()

    /**
     * Singletons with no payload, so each is one shared instance and identity or type checks both
     * match it.
     */
    object EmptyState : DepositWithdrawalState()
    object Loading : DepositWithdrawalState()
    data class Error(val error : BranotecException?) : DepositWithdrawalState()
    data class BlockBussinesError(val data: BranotecException?) : DepositWithdrawalState()
    /**
     * A plain class rather than a data class, so two instances are equal only if they are the same
     * object.
     */
    class StatusError() : DepositWithdrawalState()
    data class setFocuse(val  error: String = "") : DepositWithdrawalState()

}
