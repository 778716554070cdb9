/*
 * Makes the given dialog cancelable, drops the activity's error dialog reference, dismisses any
 * open cancel-transfer dialog and calls setShimmerByPos with false.
 */
package com.branotec.bl.features.flows.transfers

import com.branotec.utils.dialog.ShimmerGenericDialog

class ShowErrorDialogAction(private val dialog: ShimmerGenericDialog, private val activity: TransfersLobbyActivity2) : () -> Unit {
    override fun invoke() {
        dialog.cancelable = true
        activity.mErrorDialog = null
        activity.mCancelTransferDialog?.mDialog?.dismiss()
        activity.setShimmerByPos(false)
    }
}
