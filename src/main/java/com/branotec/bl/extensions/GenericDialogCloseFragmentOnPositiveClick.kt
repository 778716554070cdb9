/*
 * Positive-button handler: closeFragment finishes the fragment's host activity, if attached, or
 * dismisses a cancelable or same-view dialog.
 */
package com.branotec.bl.extensions

import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseFragmentOnPositiveClick(private val dialog: GenericDialog, private val fragment:Fragment): () -> Unit{

    override fun invoke() {
        dialog.closeFragment(fragment)
    }

}
