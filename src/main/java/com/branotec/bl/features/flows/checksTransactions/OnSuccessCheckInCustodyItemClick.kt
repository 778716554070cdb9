/*
 * Opens the checks viewer when a check in custody is tapped. It converts the response's custody
 * list through the view model and starts at the tapped position.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse

internal class OnSuccessCheckInCustodyItemClick(private val activity: ChecksTransactionsLobbyActivity,
                                                private val response: ChecksInCustodyResponse
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        activity.startChecksViewerActivity(activity.mViewModel.getCheckList(response.chequeInCustodyList), position)
    }
}
