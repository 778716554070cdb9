package com.branotec.bl.features.flows.transfers

import com.branotec.bl.features.common.dialogs.TransferListFragment

class GetBranchNameTransferListCloseAction(private val fragment: TransferListFragment, private val activity: TransfersLobbyActivity2) : () -> Unit {
    override fun invoke() {
        fragment.closeFragmentListener()

        //pop from stack dialogs if more than one is stacked, otherwise keep the last one
        if (activity.mTransferListDialog.size > 1)
            activity.mSelectedTransfer = activity.mTransferListDialog.pop()
        else if (activity.mTransferListDialog.size == 1)
                // A single entry is peeked, not popped, so it stays stacked while becoming the
                // selection.
                activity.mSelectedTransfer = activity.mTransferListDialog.peek()
            else
                activity.mSelectedTransfer = null
    }
}
