/*
 * Boolean close-click callback that ignores its flag and runs the dialog's own close-click
 * listener, if one is set.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment

internal class OneBlueDialogCloseClick(private val fragment: InfoOperationsFragment): (Boolean) -> Unit {
    override fun invoke(close: Boolean) {
        fragment.mOnCloseClickListener?.invoke()
    }
}
