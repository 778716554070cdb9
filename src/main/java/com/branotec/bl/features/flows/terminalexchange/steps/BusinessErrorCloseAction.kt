/*
 * Zero-argument callback that dismisses the given dialog, then reopens the keyboard on the amount
 * field of step2.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.showKeyboard

internal class BusinessErrorCloseAction(private val dialog :GenericDialog, private val step2: TerminalStep2) :() -> Unit {
    override fun invoke() {

        dialog.mDialog?.dismiss()

        step2.requireContext().showKeyboard(step2.mHowMuch.mEditText)
    }
}
