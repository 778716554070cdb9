/*
 * Dialog action whose only effect is closing the given ExplanationListDialog.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import com.branotec.bl.features.common.dialogs.ExplanationListDialog

class NoLocationServicesDialogDismissAction(private val dialog: ExplanationListDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
