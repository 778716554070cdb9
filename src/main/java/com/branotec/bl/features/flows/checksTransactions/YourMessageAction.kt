/*
 * Starts the YOUR_MESSAGE action through NavigatorHelper from the activity, then dismisses the
 * given InfoChecksOperationsDialog.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import java.lang.ref.WeakReference

internal class YourMessageAction(
    private val activity: ChecksTransactionsLobbyActivity,
    private val dialog: InfoChecksOperationsDialog
) : () -> Unit {
    override fun invoke() {
        // The privacy flag comes from QuaterenIDHelper, which receives the activity wrapped in a
        // WeakReference.
        NavigatorHelper().startAction(
            activity,
            QuaterenIDHelper().isPrivacyEnabled(WeakReference(activity)),
            ActionTypeEnum.YOUR_MESSAGE
        )
        // Runs after startAction returns, so the dialog closes on every invocation, whatever the
        // privacy flag.
        dialog.dismiss()
    }
}
