/*
 * Replace callback that only forwards to the similar-actions dialog's replaceFragmentListener;
 * unlike the close callbacks, it does not call cleanDialog.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog

internal class OpenSimilarTransactionDialogReplace(private val dialog: SimilarActionsListDialog):
    () -> Unit {
    override fun invoke() {
        dialog.replaceFragmentListener()
    }
}
