/*
 * Opens the activity's comment dialog for a custody item, with UpdateCustodyCommentAction as the
 * action that saves the comment.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem

internal class ShowUpdateCustodyCommentAction(private val activity: ChecksTransactionsLobbyActivity, private val item: ChequesPerDateListItem) : () -> Unit {
    override fun invoke() {
        activity.showUpdateCommentDialog(item, UpdateCustodyCommentAction(activity, item))
    }

}
