/*
 * Runs the same close-then-clean sequence as a (Boolean) -> Unit callback, so the Boolean argument
 * passed to invoke is ignored.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment

internal class CloseAndCleanDialogCallback(
        private val checkOperationsFragment: CheckOperationsFragment,
        private val fragment: WhatsNewFragment2) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        checkOperationsFragment.closeFragmentListener()
        fragment.cleanDialog()
    }
}
