/*
 * Callback that closes the held Lottie-header dialog by calling its close method on each invoke.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

class GeneralErrorCloseAction1(
    private val content: DialogWithLottieHeaderTitleAndContent
) : Function0<Unit> {
    override fun invoke() {
        content.close()
    }
}
