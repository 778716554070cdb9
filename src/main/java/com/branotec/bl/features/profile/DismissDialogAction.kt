/*
 * Closes the wrapped dialog if it exists; does nothing else.
 */
package com.branotec.bl.features.profile

import com.branotec.utils.dialog.GenericDialog

internal class DismissDialogAction(private val dialog: GenericDialog) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
    }

}
