/*
 * Handles the Boolean answer from the returned-cheque dialog by launching the rescan-cheque flow
 * when redeposit is allowed, then closing the dialog.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem

internal class RedepositCheckResult(
    private val item: ReturnedChequesItem,
    private val activity: ChecksTransactionsLobbyActivity,
    private val dialog: InfoChecksOperationsDialog
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The launch needs three conditions: this switch is 1, the isRedepositChequeEnable key is
        // true, and the answer is true. A null resultLauncher also skips it.
        if (item.directChannelRedepositEnablingSwitch == 1) {
            if (StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
                if (it) {
                    activity.resultLauncher?.launch(RescanCheckFlowActivity.getIntent(activity, item))
                }
            }
        }
        // Runs for every answer, so the dialog always closes.
        dialog.dismiss()
    }

}
