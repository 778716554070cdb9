/*
 * Handles the Boolean answer from the returned-debit-check operations dialog. When the answer is
 * true, the response's redeposit switch is 1 and the static Android key allows redeposit, it
 * starts the rescan flow through the activity's result launcher.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import kotlin.Pair

internal class ReturnedDebitCheckRescanHandler(private val pair: Pair<ReturnedDebitChecksResponse, BanksResponse>,
                                               private val activity: ChecksTransactionsLobbyActivity)
    : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (pair.first.directChannelRedepositEnablingSwitch != null && pair.first.directChannelRedepositEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable") && p1) {
            activity.resultLauncher?.launch((RescanCheckFlowActivity.getIntent(activity, pair.first)))
        }
        // Dismissal runs whether or not the rescan was launched, and it is skipped when the dialog
        // reference is null.
        activity.mInfoChecksOperationsDialog?.dismiss()
    }
}
