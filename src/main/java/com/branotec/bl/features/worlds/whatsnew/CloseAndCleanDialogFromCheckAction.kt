/*
 * A no-argument action that closes the check operations fragment listener and then cleans the
 * WhatsNewFragment2 dialog, in that fixed order.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment

internal class CloseAndCleanDialogFromCheckAction(
        private val checkOperationsFragment: CheckOperationsFragment,
        private val fragment: WhatsNewFragment2) : () -> Unit {

    override fun invoke() {
        checkOperationsFragment.closeFragmentListener()
        fragment.cleanDialog()
    }
}
