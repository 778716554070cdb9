/*
 * Opens the comment dialog for a dated cheque item and wires its save to the custody-comment
 * update for that same item.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem

internal class ShowUpdateCommentDialogAction(private val activity: ChecksTransactionsLobbyActivity,
                                    private val item: ChequesPerDateListItem
) : Function0<Unit> {
    override fun invoke() {
        activity.showUpdateCommentDialog(item, UpdateCheckInCustodyCommentAction(activity, item))
    }
}
