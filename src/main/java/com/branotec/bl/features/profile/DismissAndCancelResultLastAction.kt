/*
 * Dialog action that closes the explanation dialog and then reports a cancelled result to the
 * profile fragment with true.
 */
package com.branotec.bl.features.profile

import com.branotec.bl.features.common.dialogs.ExplanationListDialog

internal class DismissAndCancelResultLastAction(private val dialog: ExplanationListDialog, private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        fragment.onResultCancel(true)
    }

}
