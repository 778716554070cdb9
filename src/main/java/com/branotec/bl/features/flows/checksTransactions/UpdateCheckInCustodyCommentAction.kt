/*
 * Saves the comment dialog's text for the item's payment date through the view model; a missing
 * date or a missing dialog is sent as an empty string.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem

internal class UpdateCheckInCustodyCommentAction(private val activity: ChecksTransactionsLobbyActivity,
                                        private val item: ChequesPerDateListItem
) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.updateCheckInCustodyComment(item.paymentDate.orEmpty(),
            activity.mCommentDialog?.getEditTextText().orEmpty()
        )
        // The text has already been read above, before this dismissal; after the dialog closes,
        // the custody info dialog starts shimmering.
        activity.mCommentDialog?.dismiss()
        activity.mInfoChecksInCustodysDialog?.startShimmering()
    }
}
