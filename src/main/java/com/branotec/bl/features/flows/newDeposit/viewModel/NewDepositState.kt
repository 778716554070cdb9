/*
 * Lists every event that the new-deposit view models post to their screens. There are success
 * payloads, errors, and UI commands for scrolling and focus. The type is sealed, so an exhaustive
 * when over it is checked at compile time. The payload-free events are singleton objects. Response
 * payloads are nullable even though the shown callers always pass non-null responses.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.bl.model.response.newDeposit.DepositStep1Response
import com.branotec.bl.model.response.newDeposit.DepositsListResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class NewDepositState {
    data class GetDepositsSuccess(val success: DepositsListResponse?) : NewDepositState()
    data class GetPdfSuccess(val data: GeneralPdfResponse?) : NewDepositState()
    object PdfError : NewDepositState()
    data class GetError(val error: BranotecException) : NewDepositState()
    data class GetDepositInfoSuccess(val data: DepositStep1Response?) : NewDepositState()
    data class GetBalanceInfoSuccess(val data: BalanceAndCreditLimit?) : NewDepositState()
    /**
     * NewDepositStep1VM fills this with an empty string on every failure path, so the text carries
     * no detail from those callers.
     */
    data class GetBalanceInfoFailed(val error: String) : NewDepositState()
    data class GetInterestsSuccess(val data: DepositInterestResponse?) : NewDepositState()
    /**
     * The error is null when the step-2 request ends through the general-error or empty-state path
     * rather than with an exception.
     */
    data class GetInterestsError(val error: BranotecException?) : NewDepositState()
    /**
     * The flag is private, so observers can only react to the type. The flag still counts in the
     * generated equals.
     */
    data class ScrollToAmount(private val scroll: Boolean?) : NewDepositState()
    data class ScrollToPeriod(private val scroll: Boolean?) : NewDepositState()
    object Reloading : NewDepositState()
    object ScrollTop : NewDepositState()
    data class FinalStepSuccess(val data: DepositInterestResponse?) : NewDepositState()
    /**
     * The text defaults when it is omitted. NewDepositStep1VM passes its block error string here
     * from handleBlock.
     */
    data class setFocuse(val data: String="") : NewDepositState()
    data class BlockBuissnesError(val error: BranotecException) : NewDepositState()
}
