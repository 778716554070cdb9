/*
 * Close-click handler for the fragment form: closeFragment finishes the host activity, or does
 * nothing if there is none, unless dismissing applies.
 */
package com.branotec.bl.extensions

import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseFragmentOnCloseClick(private val dialog: GenericDialog, private val fragment:Fragment): () -> Unit{

    override fun invoke() {
        dialog.closeFragment(fragment)
    }

}
