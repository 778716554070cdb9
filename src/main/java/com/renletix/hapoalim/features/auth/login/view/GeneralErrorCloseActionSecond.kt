/*
 * A Function0 that closes the held Lottie-header dialog when invoked, for use as a dialog close
 * callback.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

class GeneralErrorCloseActionSecond(private val content: DialogWithLottieHeaderTitleAndContent) : Function0<Unit> {
    override fun invoke() {
        content.close()
    }
}
