/*
 * Closes a checks error GenericDialog by dismissing its inner dialog, if there is one, then hides
 * the fragment's loader only while it is showing.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.utils.dialog.GenericDialog

internal class ChecksPopUpErrorCloseAction(
    val dialog: GenericDialog,
    val fragment: CheckingAccountWorldFragment
) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        fragment.loader?.run {
            if (isShowing) hide()
        }
    }
}
