/*
 * Boolean callback that ignores its argument and always closes the given info dialog through
 * closeFragmentListener.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

internal class OneBlueDialogCloseFragment(private val dialog: InfoOperationsFragment):
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.closeFragmentListener()
    }
}
