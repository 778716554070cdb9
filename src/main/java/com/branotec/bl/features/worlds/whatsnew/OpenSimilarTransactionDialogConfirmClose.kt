/*
 * Runs the same close-then-cleanDialog steps as OpenSimilarTransactionDialogClose, but takes a
 * Boolean so it fits a confirm listener, and ignores that value.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog

internal class OpenSimilarTransactionDialogConfirmClose(private val dialog: SimilarActionsListDialog, private val fragment: WhatsNewFragment2): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
