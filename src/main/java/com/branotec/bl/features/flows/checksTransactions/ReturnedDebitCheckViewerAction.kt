/*
 * Opens the check viewer for one returned debit check when it is invoked. If the pair or its
 * response is missing, it shows the error dialog for the given position instead. The check's image
 * id, reference number and amount are packed into a single-item list. The activity's view model
 * turns that list into the viewer's check list for the event date.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import kotlin.Pair

internal class ReturnedDebitCheckViewerAction(private val pair: Pair<ReturnedDebitChecksResponse, BanksResponse>?,
                                              private val activity: ChecksTransactionsLobbyActivity, private val eventDate: String, private val position: Int) : Function0<Unit> {
    override fun invoke() {
        if (pair?.first != null) {
            val mViewModel = activity.mViewModel
            val imageId: String? = pair.first.imageId
            val referenceNumber: String? = pair.first.referenceNumber
            val chequeAmount: String? = pair.first.chequeAmount
            // Index 0 selects the only item in the one-element list that was just built.
            activity.startChecksViewerActivity(
                mViewModel.getCheckList(
                    mutableListOf<ListItem>(
                        ListItem(
                            amount = chequeAmount,
                            imageId = imageId,
                            number = referenceNumber
                        )
                    ), eventDate
                ), 0
            )
        } else {
            activity.showChecksErrorDialog(position)
        }
    }
}
