/*
 * Named Function0 wrapper: invoking it calls the stored lambda once.
 */
package com.renletix.hapoalim.features.auth.login.view

class BeforeOtpAlertAction3(
    private val func: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        func()
    }
}
