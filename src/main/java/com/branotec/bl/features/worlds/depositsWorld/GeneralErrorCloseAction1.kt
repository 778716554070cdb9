/*
 * Callback that closes the dialog supplied at construction every time it is invoked.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

private class GeneralErrorCloseAction1(
    private val content: DialogWithLottieHeaderTitleAndContent
) : () -> Unit {
    override fun invoke() {
        content.close()
    }

}
