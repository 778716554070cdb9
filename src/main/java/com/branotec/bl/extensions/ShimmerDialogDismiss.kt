/*
 * Handler that dismisses the shimmer dialog's inner dialog, and does nothing if there is none.
 */
package com.branotec.bl.extensions

import com.branotec.utils.dialog.ShimmerGenericDialog

class ShimmerDialogDismiss(private  val dialog: ShimmerGenericDialog) : () -> Unit{

    override fun invoke() {
        dialog.mDialog?.dismiss()
    }

}
