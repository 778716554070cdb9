/*
 * Opens the cheque viewer at the first cheque, using the view model's cheque list built for the
 * given date; with no response or no list, it sets up the loader and shows its error instead.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checkingAccount.ChecksResponse

internal class ReturnedCreditCheckListAction(private val data: ChecksResponse?,
                                    private val activity: ChecksTransactionsLobbyActivity,
                                    private val date: String
) : Function0<Unit> {
    override fun invoke() {
        data?.list?.run {
            activity.startChecksViewerActivity(activity.mViewModel.getCheckList(this,
                date), 0)
        } ?: run {
            activity.initChecksDialogLoader()
            activity.loader?.showError()
        }
    }
}
