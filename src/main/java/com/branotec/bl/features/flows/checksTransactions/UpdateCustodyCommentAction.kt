/*
 * Saves the edited custody comment through the view model, keyed by payment date, then closes the
 * comment dialog.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem

internal class UpdateCustodyCommentAction(
    private val activity: ChecksTransactionsLobbyActivity,
    private val item: ChequesPerDateListItem
) : () -> Unit {
    override fun invoke() {
        // The text is read before the dismiss below; a null date, dialog or text becomes an empty
        // string.
        activity.mViewModel.updateCheckInCustodyComment(item.paymentDate.orEmpty(), activity.mCommentDialog?.getEditTextText().orEmpty())
        activity.mCommentDialog?.dismiss()
        activity.mInfoChecksInCustodysDialog?.startShimmering()
    }
}
