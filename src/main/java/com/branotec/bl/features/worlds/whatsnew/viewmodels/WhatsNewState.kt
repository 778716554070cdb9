/*
 * Defines the closed set of outcomes a what's-new screen can receive, each subtype pairing a
 * success, empty or error case with the payload it needs. Because the class is sealed, a `when`
 * over these states can be exhaustive without an else branch. Data classes give value equality
 * over their constructor fields, so two states with equal payloads compare equal.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

import com.branotec.bl.model.Check
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.networkmanager.callbacks.BranotecException

sealed class WhatsNewState {
    data class OnSuccessReturnCheckPdf(val data: GeneralPdfResponse) : WhatsNewState()
    /**
     * The list is private, so callers cannot read it; it still takes part in equals, hashCode and
     * toString.
     */
    data class SuccessLoadToggleCreditCard(private val data: List<WhatsNewResponse>) : WhatsNewState()
    data class EmptyDataRetrieved(val emptyData: Boolean) : WhatsNewState()
    data class SuccessIndirectMessages(
        val indirectMessagesObject: IndirectMessagesObject?,
        val indirectMsgLink: String?
    ) : WhatsNewState()

    /**
     * Only the branch data may be null; the detail response and the row item are always present.
     */
    data class OnSuccessWithdrawExtraInfo(
        val branchDataResponse: BranchDataResponse?,
        val data: WhatsNewMoreDateResponse,
        val transferItemWhatsNew: WhatsNewRowItem
    ) : WhatsNewState()

    data class OnSuccessChecksReturn(
        val data: WhatsNewMoreDateResponse,
        val transferItemWhatsNew: WhatsNewRowItem,
        val banksResponse: BanksResponse?
    ) : WhatsNewState()

    data class SuccessUpdateInfo(val data: UpdatePersonalInfoLobbyRespone?) : WhatsNewState()
    data class SuccessNewServiceTransactions(
        val data: WhatsNewMoreDateResponse?,
        val transferItemWhatsNew: WhatsNewRowItem
    ) : WhatsNewState()

    /**
     * Payload-free outcomes are singletons, so equality is identity and no per-instance data
     * exists.
     */
    object RegisterToNotificationSuccess : WhatsNewState()
    object EmptyLoadListWhatsNewScreen : WhatsNewState()
    object OnErrorReturnCheckPdf : WhatsNewState()

    /**
     * Pairs the tapped row with the transactions returned for it; the ArrayList stays mutable to
     * whoever holds it.
     */
    data class OnDirectTransactionsSuccess(
        val directItem: GeneralRowItem,
        val directTransactionsRespond: ArrayList<DirectTransactionsRespond>
    ) : WhatsNewState()

    data class OnDirectTransactionsFailure(val directItem: GeneralRowItem) : WhatsNewState()
    data class SuccessRegistrationToHomePage(
        val item: Int,
        val returnValue: PendingActivityResponse
    ) : WhatsNewState()

    /**
     * The position tells the receiver where in the list the new page of rows belongs.
     */
    data class SuccessPagingWhatsNewScreen(
        val position: Int,
        val returnValue: ArrayList<WhatsNewRowItem>
    ) : WhatsNewState()

    /**
     * Unlike Error, this carries the position of the row whose registration failed.
     */
    data class ErrorRegister(val error: BranotecException, val position: Int) : WhatsNewState()
    data class Error(private val error: BranotecException) : WhatsNewState()
    data class ChecksError(val ex: String?) : WhatsNewState()

    /**
     * The check list may be null while its row item is always present.
     */
    data class ChecksSuccess(val data: Pair<ArrayList<Check>?, WhatsNewRowItem>) : WhatsNewState()
    data class WhatsNewSimilarAction(val item: List<WhatsNewRowItem>, val generalRowItem: GeneralRowItem, val transferItemWhatsNew: WhatsNewRowItem) :
        WhatsNewState()

    data class WhatsNewUpdateSimilarAction(val item: List<WhatsNewRowItem>) : WhatsNewState()
}
