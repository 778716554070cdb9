/*
 * Handles the comment dialog's confirm result: confirming runs the given callback, and declining
 * dismisses the dialog; on confirm this class does not dismiss anything itself.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.common.dialogs.EnterPhoneNumberDialog

internal class CommentConfirmationListener(private val listener: () -> Unit,
                                 private val dialog: EnterPhoneNumberDialog
) : Function1<Boolean, Unit> {
    override fun invoke(isConfirmed: Boolean) {
        if (isConfirmed) {
            listener.invoke()
        } else {
            dialog.dismiss()
        }
    }
}
