/*
 * Negative-button handler: closeActivity dismisses the dialog if it is cancelable or same-view,
 * and otherwise finishes the activity.
 */
package com.branotec.bl.extensions

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseActivityOnNegativeClick(private val dialog:GenericDialog, private val activity:Activity): () ->Unit {
    override fun invoke() {
        dialog.closeActivity(activity)
    }

}
