/*
 * Close callback for a transfer info dialog: it closes the dialog through closeFragmentListener,
 * then calls cleanDialog on the what's-new fragment.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

internal class OpenTransferDialogClose(private val dialog: InfoOperationsFragment, private val fragment: WhatsNewFragment2): () -> Unit {
    override fun invoke() {
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
