/*
 * Close-click handler: closeActivity finishes the activity unless the dialog is cancelable or
 * closes on the same view, then it dismisses.
 */
package com.branotec.bl.extensions

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseActivityOnCloseClick(private val dialog:GenericDialog, private val activity:Activity): () ->Unit {
    override fun invoke() {
        dialog.closeActivity(activity)
    }

}
