/*
 * Callback that dismisses step2's stored error dialog, or does nothing if none exists.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

internal class ErrorDialogDismissAction(private val step2 :TerminalStep2) : () -> Unit {
    override fun invoke() {
        step2.mErrorDialog?.dismiss()
    }
}
