/*
 * Shows the return-cheque scan dialog bound to the activity's lifecycle, and hands it a PDF action
 * built from the same cheque and bank data.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.extensions.showReturnCheckScanDialog
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse

import kotlin.Pair

internal class ReturnedDebitCheckScanAction(private val activity: ChecksTransactionsLobbyActivity,
                                   private val data: Pair<ReturnedDebitChecksResponse, BanksResponse>
) : Function0<Unit> {
    override fun invoke() {
        activity.showReturnCheckScanDialog(activity.lifecycle,
            ReturnedDebitCheckPdfAction(activity, data))
    }
}
