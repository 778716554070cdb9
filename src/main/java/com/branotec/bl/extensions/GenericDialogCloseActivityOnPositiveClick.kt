/*
 * Positive-button handler, installed when isPositiveDefaultCallback is set: closeActivity then
 * either finishes the activity or dismisses the dialog.
 */
package com.branotec.bl.extensions

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseActivityOnPositiveClick(private val dialog:GenericDialog, private val activity:Activity): () ->Unit {
    override fun invoke() {
        dialog.closeActivity(activity)
    }

}
