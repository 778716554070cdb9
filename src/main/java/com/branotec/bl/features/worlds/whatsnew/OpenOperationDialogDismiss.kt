package com.branotec.bl.features.worlds.whatsnew

import kotlin.jvm.functions.Function1

internal class OpenOperationDialogDismiss(private val dialog: OperationAlertScrollDialog):
    Function1<Int, Unit> {
    /**
     * Any type value dismisses the dialog; the argument is never examined.
     */
    override fun invoke(type: Int) {
        dialog.dismiss()
    }
}
