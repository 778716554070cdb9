/*
 * Defines the closed set of outcomes a checks-transactions view model can emit for the screen to
 * render: a loading marker, success states carrying nullable response payloads, and error states.
 * Because the class is sealed, a `when` expression over it must cover every subclass, so adding a
 * state forces those branches to handle it.
 */
package com.branotec.bl.features.flows.checksTransactions.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.bl.model.response.checksTransactions.ChecksTransactionsLobbyResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse

sealed class ChecksTransactionsState {

    /**
     * fromLoad also appears on EmptyState, so both outcomes of the lobby request carry the same
     * flag.
     */
    data class OnSuccessInitChecks(val data: ChecksTransactionsLobbyResponse?, val fromLoad: Boolean) : ChecksTransactionsState()

    data class OnSuccessReturnedChecks(val data: ReturnChecksResponse?) : ChecksTransactionsState()

    /**
     * position and eventDate travel back with the response, so the observer receives them without
     * storing them itself.
     */
    data class OnSuccessReturnedCreditCheck(val data: ChecksResponse?, val position: Int, val eventDate: String) : ChecksTransactionsState()

    /**
     * Only the pair as a whole is nullable; when present, both elements are non-null.
     */
    data class OnSuccessReturnedDebitCheck(val data: Pair<ReturnedDebitChecksResponse, BanksResponse>?, val position: Int, val eventDate: String) : ChecksTransactionsState()

    data class OnSuccessRegularCheck(val data: ChecksResponse?, val position: Int, val eventDate: String) : ChecksTransactionsState()

    data class ChecksError(val data: String?) : ChecksTransactionsState()

    data class EmptyState(val fromLoad: Boolean) : ChecksTransactionsState()

    data class OnSuccessBankList(val data: BanksResponse?, val item: ReturnedChequesItem?, val eventDate: String) : ChecksTransactionsState()

    data class OnSuccessChecksInCustody(val data: ChecksInCustodyResponse?) : ChecksTransactionsState()

    data class OnSuccessChecksInCustodyUpdateDialog(val data: ChecksInCustodyResponse?) : ChecksTransactionsState()

    data class OnSuccessCheckInCustodyDetails(val data: ChecksInCustodyResponse?) : ChecksTransactionsState()

    data class ChecksInCustodyError(val data: String?) : ChecksTransactionsState()

    /**
     * Unlike the other success states, this payload cannot be null.
     */
    data class OnSuccessReturnCheckPdf(val data: GeneralPdfResponse): ChecksTransactionsState()

    /**
     * Payload-free states are singleton objects.
     */
    object OnErrorReturnCheckPdf: ChecksTransactionsState()

    object OnLoad : ChecksTransactionsState()

    object GeneralError : ChecksTransactionsState()
}
