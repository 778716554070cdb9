package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import kotlin.jvm.functions.Function0

/**
 * Forwards a no-argument callback to closeFragmentListener on the given fragment.
 */
internal class OneBlueDialogClose(private val fragment: InfoOperationsFragment): Function0<Unit> {
    override fun invoke() {
        fragment.closeFragmentListener()
    }
}
