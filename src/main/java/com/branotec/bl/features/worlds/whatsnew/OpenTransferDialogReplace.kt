/*
 * Replace callback that only forwards to the info dialog's replaceFragmentListener, with no
 * fragment cleanup.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

internal class OpenTransferDialogReplace(private val dialog: InfoOperationsFragment): () -> Unit {
    override fun invoke() {
        dialog.replaceFragmentListener()
    }
}
