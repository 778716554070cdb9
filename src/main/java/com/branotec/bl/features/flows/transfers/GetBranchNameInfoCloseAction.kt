/*
 * Closes the info dialog, then restores the activity's selected transfer from its dialog stack, or
 * clears it when the stack is empty.
 */
package com.branotec.bl.features.flows.transfers

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

class GetBranchNameInfoCloseAction(private val fragment: InfoOperationsFragment, private val activity: TransfersLobbyActivity2): () -> Unit {
    override fun invoke() {
        fragment.closeFragmentListener()

        //pop from stack dialogs if stack is not empty
        if (activity.mTransferListDialog.size > 0)
            // Pop also removes the restored entry.
            activity.mSelectedTransfer = activity.mTransferListDialog.pop()
        else
            activity.mSelectedTransfer = null
    }
}
