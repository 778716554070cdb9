/*
 * Closes the lobby from the toolbar and reports RESULT_CANCELED to the caller.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.app.Activity

internal class ToolbarCloseSecond(private val activity:ChecksTransactionsLobbyActivity) : Function0<Unit> {
    override fun invoke() {
        activity.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
