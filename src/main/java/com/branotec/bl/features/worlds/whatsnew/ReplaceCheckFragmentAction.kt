/*
 * A no-argument action whose only step is calling replaceFragmentListener on the wrapped check
 * operations fragment.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment

internal class ReplaceCheckFragmentAction(
        private val checkOperationsFragment: CheckOperationsFragment) : () -> Unit {

    override fun invoke() {
        checkOperationsFragment.replaceFragmentListener()
    }
}
