/*
 * Wraps a lambda as a Function0, and invoking it simply runs the lambda.
 */
package com.renletix.hapoalim.features.auth.login.view

class BeforeOtpAlertDialogActionSecond(private val func: () -> Unit) : Function0<Unit> {
    override fun invoke() = func()
}
