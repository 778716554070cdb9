/*
 * Hides a checks error popup: the GenericDialog's inner dialog is dismissed if set, and the
 * fragment's loader is hidden only when showing.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.utils.dialog.GenericDialog

internal class ChecksPopUpErrorHideAction(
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
