package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import kotlin.jvm.functions.Function0

/**
 * No-argument callback that calls replaceFragmentListener on the given dialog.
 */
internal class OpenTransferDialogReplace(private val dialog: InfoOperationsFragment): Function0<Unit> {
    override fun invoke() {
        dialog.replaceFragmentListener()
    }
}
