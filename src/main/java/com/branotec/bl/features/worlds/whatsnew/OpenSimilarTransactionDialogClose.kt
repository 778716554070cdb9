/*
 * Close callback for the similar-actions list dialog: it closes the dialog first, then calls
 * cleanDialog on the what's-new fragment.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog

internal class OpenSimilarTransactionDialogClose(private val dialog: SimilarActionsListDialog, private val fragment: WhatsNewFragment2):
    () -> Unit {
    override fun invoke() {
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
