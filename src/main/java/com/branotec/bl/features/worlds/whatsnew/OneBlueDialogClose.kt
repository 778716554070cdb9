/*
 * No-argument close callback that forwards straight to the info dialog's closeFragmentListener.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

internal class OneBlueDialogClose(private val fragment: InfoOperationsFragment): () -> Unit {
    override fun invoke() {
        fragment.closeFragmentListener()
    }
}
