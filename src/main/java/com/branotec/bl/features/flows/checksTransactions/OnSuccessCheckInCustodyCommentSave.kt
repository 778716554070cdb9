/*
 * Saves a comment for a check in custody. It copies the item's payment, amount and identifying
 * numbers together with the comment dialog's text into a CheckInCustodyComment. It hands that to
 * the view model, closes the comment dialog, and starts the info dialog's shimmer while the update
 * runs.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.CheckInCustodyComment
import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem

internal class OnSuccessCheckInCustodyCommentSave(
        private val activity: ChecksTransactionsLobbyActivity,
        private val mItem: ChequesPerDateListItem
) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.updateCheckInCustodyCommentForCheck(
                CheckInCustodyComment(
                        mItem.paymentDate,
                        mItem.chequeAmount,
                        mItem.eventNumber,
                        mItem.payingAccountNumber,
                        mItem.payingBranchNumber,
                        mItem.payingBankNumber,
                        mItem.referenceNumber,
                        activity.mCommentDialog?.getEditTextText()
                )
        )
        // The text was read in the constructor above, before this dismiss. If the dialog is
        // already null, the comment passed is null.
        activity.mCommentDialog?.dismiss()
        activity.mInfoChecksInCustodysDialog?.startShimmering()
    }

}
