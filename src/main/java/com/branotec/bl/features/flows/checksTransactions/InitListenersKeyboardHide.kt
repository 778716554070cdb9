/*
 * Hides the soft keyboard and keeps it hidden for the window. post defers both steps to a later
 * pass of the UI thread's message queue.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.view.WindowManager
import com.branotec.utils.extenssion.hideKeyboard

internal class InitListenersKeyboardHide(private val activity: ChecksTransactionsLobbyActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mFilterText.post {
            activity.hideKeyboard()
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }
}
