/*
 * Closes the generic dialog's inner dialog, if there is one, and then finishes the lobby activity.
 */
package com.branotec.bl.features.writtencommunication

import com.branotec.utils.dialog.GenericDialog

class PhoneEmptyDialogActionSecond(private val dialog: GenericDialog, private val activity: WrittenComLobbyActivity) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        activity.finish()
    }
}
