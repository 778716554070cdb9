/*
 * Wraps a grace info dialog as a no-argument function that dismisses it when invoked.
 */
package com.dravevex.features.loanRequest.steps

import com.dravevex.common.dialog.LoanGraceInfoDialog

internal class GraceInfoDialogDismissAction(private val dialog: LoanGraceInfoDialog):() -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
