/*
 * Holds a Lottie-header dialog and closes it with its close method whenever this callback is
 * invoked.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

class GeneralErrorCloseAction2(
    private val content: DialogWithLottieHeaderTitleAndContent
) : Function0<Unit> {
    override fun invoke() {
        content.close()
    }
}
