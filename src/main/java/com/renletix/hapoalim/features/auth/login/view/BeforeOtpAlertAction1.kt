/*
 * Wraps a lambda as a named Function0; each invoke runs it once.
 */
package com.renletix.hapoalim.features.auth.login.view

class BeforeOtpAlertAction1(
    private val func: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        func()
    }
}
