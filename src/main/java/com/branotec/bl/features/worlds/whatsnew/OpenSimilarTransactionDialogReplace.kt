package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import kotlin.jvm.functions.Function0

/**
 * Wraps replaceFragmentListener as a no-argument callback for the given dialog.
 */
internal class OpenSimilarTransactionDialogReplace(private val dialog: SimilarActionsListDialog):
    Function0<Unit> {
    override fun invoke() {
        dialog.replaceFragmentListener()
    }
}
