/*
 * Dismisses the operation alert scroll dialog, whatever type number it receives.
 */
package com.branotec.bl.features.worlds.whatsnew


internal class OpenOperationDialogDismiss(private val dialog: OperationAlertScrollDialog):
    (Int) -> Unit {
    override fun invoke(type: Int) {
        dialog.dismiss()
    }
}
