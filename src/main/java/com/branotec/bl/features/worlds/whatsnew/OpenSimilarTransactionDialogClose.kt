package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import kotlin.jvm.functions.Function0

internal class OpenSimilarTransactionDialogClose(private val dialog: SimilarActionsListDialog, private val fragment: WhatsNewFragment2):
    Function0<Unit> {
    /**
     * Same order as the confirm variant: close the dialog, then cleanDialog.
     */
    override fun invoke() {
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
