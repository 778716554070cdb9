/*
 * Wraps replaceFragmentListener on the check operations fragment as a no-argument action, with the
 * same body as ReplaceCheckFragmentAction.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment

internal class ReplaceFragmentListenerAction(
        private val checkOperationsFragment: CheckOperationsFragment) : () -> Unit {

    override fun invoke() {
        checkOperationsFragment.replaceFragmentListener()
    }
}
