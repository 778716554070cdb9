/*
 * Dismisses the operations dialog when the reported flag is true; a false flag does nothing.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog

internal class DismissWhenTrueListener(private val dialog: ChecksOperationsDialog) : Function1<Boolean, Unit> {
    override fun invoke(isVisible: Boolean) {
        if(isVisible){
            dialog.dismiss()
        }
    }
}
