/*
 * Singleton callback whose invoke has an empty body and does nothing.
 */
package com.renletix.hapoalim.features.auth.login.view

internal object FingerReissueAlertAction1 : Function0<Unit> {
    override fun invoke() {
    }
}
