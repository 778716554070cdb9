/*
 * Fragment counterpart: it finishes the host activity, or does nothing if the fragment has none,
 * when the dialog is neither cancelable nor same-view, and otherwise dismisses the dialog.
 */
package com.branotec.bl.extensions

import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.NoPermissionsDialog

class NoPermissionsDialogCloseFragment(private val dialog: NoPermissionsDialog, private val fragment:Fragment): () -> Unit{

    override fun invoke() {
        if (!dialog.cancelable && !dialog.isCloseDialogOnSameView) {
            fragment.activity?.finish()
        } else {
            dialog.mDialog?.dismiss()
        }
    }

}
