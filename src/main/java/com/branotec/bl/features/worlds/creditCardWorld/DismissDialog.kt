/*
 * Wraps a dialog as a no-argument callback, and each call dismisses that dialog.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog

internal class DismissDialog(private val dialog: DepositsWorldOperationsDialog): () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }

}
