/*
 * Singleton Function0 whose invoke does nothing when called.
 */
package com.renletix.hapoalim.features.auth.login.view

internal object FingerReissueAlertAction2 : Function0<Unit> {
    override fun invoke() {
    }
}
