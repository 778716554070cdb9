/*
 * Defines the closed set of UI states that the peri view models post to their LiveData: a Loading
 * marker, per-step success states wrapping server responses, and error states wrapping a
 * BranotecException. In the withdrawal view models each request posts Loading first and then a
 * success or error state from its callback. An observer can therefore switch exhaustively on the
 * subclass.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.bl.model.response.peri.PeriDepositStep1Response
import com.branotec.bl.model.response.peri.PeriDepositStep2Response
import com.branotec.bl.model.response.peri.PeriDepositStep3Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep2Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep3Response
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecException

sealed class PeriState {
    object Loading : PeriState()
    data class GetNicknameSuccess(private val data: String) : PeriState()
    data class SuccessInit(val data: PeriWrapperDataList) : PeriState()
    data class SuccessStatus(val data: DepositsWorldsStatus) : PeriState()
    data class SuccessDepositStep1(val data: PeriDepositStep1Response) : PeriState()
    data class SuccessDepositStep2(val data: PeriDepositStep2Response) : PeriState()
    data class SuccessDepositStep3(val data: PeriDepositStep3Response) : PeriState()
    /**
     * A plain class rather than an object or data class, so two StatusError instances never
     * compare equal.
     */
    class StatusError : PeriState()
    data class Error(val error: BranotecException?) : PeriState()
    /**
     * Withdrawal results are nullable, unlike the deposit steps, so observers must handle a null
     * data.
     */
    data class SuccessWithdrawalStep1(val data: PeriWithdrawalStep1Response?) : PeriState()
    data class SuccessWithdrawalStep2(val data: PeriWithdrawalStep2Response?) : PeriState()
    data class SuccessWithdrawalStep3(val data: PeriWithdrawalStep3Response?) : PeriState()
    data class SuccessBalance(val data: TotalBalancesResponse?) : PeriState()
    data class ErrorBalance(private val error: BranotecException?) : PeriState()
    data class BlockBusinessError(val data: BranotecException): PeriState()
    object ReloadStep2: PeriState()
    object EmptyState: PeriState()
    data class SuccessDeposit(val data: PeriWrapperDataList): PeriState()
    /**
     * WithdrawalStep1VM fills this with the block error string it receives.
     */
    data class SetFocus(val data: String = ""): PeriState()

}
