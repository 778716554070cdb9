/*
 * Negative-button handler: closeFragment dismisses a cancelable or same-view dialog, and otherwise
 * finishes the fragment's host activity if it has one.
 */
package com.branotec.bl.extensions

import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseFragmentOnNegativeClick(private val dialog: GenericDialog, private val fragment:Fragment): () -> Unit{

    override fun invoke() {
        dialog.closeFragment(fragment)
    }

}
