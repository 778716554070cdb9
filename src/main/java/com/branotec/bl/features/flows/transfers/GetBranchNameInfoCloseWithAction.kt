package com.branotec.bl.features.flows.transfers

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

class GetBranchNameInfoCloseWithAction(private val fragment: InfoOperationsFragment, private val activity: TransfersLobbyActivity2): () -> Unit {
    override fun invoke() {

        fragment.closeFragmentListener()

        //pop from stack dialogs if more than one is stacked
        if (activity.mTransferListDialog.size > 1)
            // With one or zero entries stacked, both the stack and the current selection stay
            // unchanged.
            activity.mSelectedTransfer = activity.mTransferListDialog.pop()
    }
}
