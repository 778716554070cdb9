/*
 * Callback that dismisses the dialog and then stops it from observing its own lifecycle.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog

internal class DismissDialogAndUnobserve(private val dialog: DepositsWorldOperationsDialog): () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        dialog.lifecycle.removeObserver(dialog)
    }

}
