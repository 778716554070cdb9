/*
 * Callback that calls close on the stored dialog content whenever it is invoked.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

private class GeneralErrorCloseAction2(
    private val content: DialogWithLottieHeaderTitleAndContent
) : () -> Unit {
    override fun invoke() {
        content.close()
    }

}
