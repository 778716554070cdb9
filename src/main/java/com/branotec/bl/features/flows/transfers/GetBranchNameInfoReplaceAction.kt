/*
 * Invoked as a callback, it only forwards to the info fragment's replace listener.
 */
package com.branotec.bl.features.flows.transfers

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

class GetBranchNameInfoReplaceAction(private val fragment: InfoOperationsFragment): () -> Unit {
    override fun invoke() {
        fragment.replaceFragmentListener()
    }
}
