package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse

/**
 * Opens the comment dialog for the tapped cheque in custody; saving updates that cheque's comment.
 */
internal class CheckInCustodyItemSelectedListener(private val response: ChecksInCustodyResponse,
                                         private val activity: ChecksTransactionsLobbyActivity) :
    Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // A null list does nothing.
        response.chequeInCustodyList?.get(index)?.let {
            activity.showUpdateCommentDialog(it, OnSuccessCheckInCustodyCommentSave(activity, it))
        }
    }
}
