/*
 * Callback that hides the keyboard and dismisses the edit-text dialog it was built with, through
 * one call.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.GeneralEditTextDialog

private class NicknamePopupAction1(
    private val dialog: GeneralEditTextDialog
) : () -> Unit {
    override fun invoke() {
        dialog.hideKeyboardAndDismissDialog()
    }

}
