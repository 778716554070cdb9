/*
 * A no-argument action that calls closeFragmentListener on the check operations fragment and then
 * cleanDialog on WhatsNewFragment2, always in that order.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment

internal class CloseAndCleanDialogAction(
        private val checkOperationsFragment: CheckOperationsFragment,
        private val fragment: WhatsNewFragment2) : () -> Unit {

    override fun invoke() {
        checkOperationsFragment.closeFragmentListener()
        fragment.cleanDialog()
    }
}
