package com.branotec.bl.extensions

import android.app.Activity
import android.content.Context
import com.branotec.utils.dialog.GenericDialog

/**
 * Builds a GenericDialog and lets the caller set it up, without showing it: the caller creates and
 * shows it. On an activity the default close / positive / negative handlers whose flag is still
 * set close the activity, as in Activity.showGenericDialog.
 */
fun createGenericDialog(context: Context, properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(context, GenericDialogLoggedInListener()).apply(properties)
    (context as? Activity)?.let { activity ->
        if (dialog.isCloseActivityAfterError) {
            dialog.closeClickListener(GenericDialogCloseActivityOnCloseClick(dialog, activity))
        }
        if (dialog.isPositiveDefaultCallback) {
            dialog.positiveClickListener(GenericDialogCloseActivityOnPositiveClick(dialog, activity))
        }
        if (dialog.isNegativeDefaultCallback) {
            dialog.negativeClickListener(GenericDialogCloseActivityOnNegativeClick(dialog, activity))
        }
    }
    return dialog
}
