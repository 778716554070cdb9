/*
 * A no-argument callback that dismisses the ExplanationDialog it was constructed with.
 */
package com.branotec.bl.features.personalAssistant

import com.branotec.bl.features.common.dialogs.ExplanationDialog

internal class DismissExplanationDialogAction(private val dialog: ExplanationDialog) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}
