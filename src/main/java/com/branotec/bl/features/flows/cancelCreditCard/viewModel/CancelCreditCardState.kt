/*
 * Lists every outcome that the card-cancellation view model can publish to its screen, as one
 * sealed hierarchy. Most cases are data classes that carry a nullable response or a
 * BranotecException, while the cases with no payload are singleton objects. Because the hierarchy
 * is sealed, a when over CancelCreditCardState can cover every case without an else branch, and
 * adding a case forces each such exhaustive when to handle it.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.cancelCreditCard.BranchInfo
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCardsResponse
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class CancelCreditCardState {
    data class GetCardsError(val error: BranotecException):CancelCreditCardState()
    data class GetCardsSuccess(val success: PlasticCardsResponse?): CancelCreditCardState()

    data class GetCancellationReasonSuccess(val success: ArrayList<CancelCardReasonItem>?): CancelCreditCardState()

    data class DisplayParty(val party: Party?): CancelCreditCardState()
    data class SwitchPartySuccess(val success: PlasticCardsResponse?): CancelCreditCardState()
    data class SwitchPartyError(val error: BranotecException): CancelCreditCardState()


    data class GetBranchesSuccess(val data: BranchesList) : CancelCreditCardState()
    object GetBranchesError : CancelCreditCardState()
    data class GetBranchInfoSuccess(val success: BranchInfo?) : CancelCreditCardState()
    /**
     * Same payload as GetBranchInfoSuccess; the separate type lets observers tell a reload apart
     * from the first load.
     */
    data class GetBranchInfoReloadSuccess(val success: BranchInfo?) : CancelCreditCardState()
    data class GetBranchInfoError(val error: BranotecException?) : CancelCreditCardState()

    data class GetAllBranchDetailsSuccess(val success: BranchDataResponse?, val isOtherBranchFromReload: Boolean) : CancelCreditCardState()
    data class GetAllBranchDetailsError(val error: BranotecException?) : CancelCreditCardState()

    data class SummaryStepSuccess(val success: ChecksOrderApproveResponse?) : CancelCreditCardState()
    data class SummaryStepError(val error: BranotecException?) : CancelCreditCardState()
    data class SummaryStepBusinessBlock(val error: BranotecException?) : CancelCreditCardState()
    data class BusinessBlock protected constructor(val error: BranotecException? = null) : CancelCreditCardState()

    data class FinalStepSuccess(val success: ChecksOrderApproveResponse?) : CancelCreditCardState()
    /**
     * The error is private, so observers can match this case but cannot read its exception.
     */
    data class FinalStepError(private val error: BranotecException?) : CancelCreditCardState()

    /**
     * A plain class, so equality is by identity: two Reloading instances are never equal, unlike
     * the object cases.
     */
    class Reloading : CancelCreditCardState()

    /**
     * Singletons: every use refers to the same instance, so these compare equal wherever they are
     * emitted.
     */
    object EmptyState: CancelCreditCardState()
    object NoPermission: CancelCreditCardState()

    data class showDialogAndFinish(val error: BranotecException): CancelCreditCardState()

    object EmptyStatePartyChange: CancelCreditCardState()

}
