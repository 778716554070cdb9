/*
 * Wraps a lambda as a named Function0, forwarding each invoke to it.
 */
package com.renletix.hapoalim.features.auth.login.view

class BeforeOtpAlertAction2(
    private val func: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        func()
    }
}
