/*
 * Invoked as a callback, it only forwards to the transfer list fragment's replace listener.
 */
package com.branotec.bl.features.flows.transfers

import com.branotec.bl.features.common.dialogs.TransferListFragment

class GetBranchNameTransferListReplaceAction(private val fragment: TransferListFragment) : () -> Unit {
    override fun invoke() {
        fragment.replaceFragmentListener()
    }
}
