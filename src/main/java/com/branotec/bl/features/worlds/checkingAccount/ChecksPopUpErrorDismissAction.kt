/*
 * Dismisses a checks error GenericDialog's inner dialog when present, and hides the fragment's
 * loader if it exists and is currently showing.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.utils.dialog.GenericDialog

internal class ChecksPopUpErrorDismissAction(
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
