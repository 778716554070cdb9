/*
 * Builds step2's error dialog as a cancelable GenericDialog with a fixed title, static text 202 as
 * its message and an approve button. The negative button first gets a plain dismiss action. Flags
 * on the dialog can then swap the close, positive and negative listeners for ones that also close
 * step2. The built dialog is stored in mErrorDialog and is not shown here.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnCloseClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnPositiveClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnNegativeClick
import com.branotec.bl.extensions.GenericDialogLoggedInListener
import com.branotec.utils.dialog.GenericDialog

internal class ErrorDialogCreator(private val step2 : TerminalStep2) : () -> Unit {
    override fun invoke() {
        // The !! throws if step2 is not attached to a context.
        var dialog = GenericDialog(step2.context!!, GenericDialogLoggedInListener())
        dialog.cancelable = true
        dialog.isBgTransparent = false
        dialog.setTitle("Temp Error")
        dialog.setMessage(StaticDataManager.getStaticText(202))
        dialog.setPositiveBtnText(step2.context?.getString(R.string.general_approve))
        // Set before the flag checks, so the listener set at 190 replaces this one when
        // isNegativeDefaultCallback is true.
        dialog.negativeClickListener(ErrorDialogDismissAction(step2))
        if (dialog.isCloseFragmentAfterError) {
            dialog.closeClickListener(
                    GenericDialogCloseFragmentOnCloseClick(
                            dialog,
                            step2
                    )
            )
        }
        if (dialog.isPositiveDefaultCallback) {
            dialog.positiveClickListener(
                    GenericDialogCloseFragmentOnPositiveClick(
                            dialog,
                            step2
                    )
            )
        }
        if (dialog.isNegativeDefaultCallback) {
            dialog.negativeClickListener(
                    GenericDialogCloseFragmentOnNegativeClick(
                            dialog,
                            step2
                    )
            )
        }
        // ErrorDialogDismissAction later dismisses this stored instance.
        step2.mErrorDialog = dialog.create()
    }
}
