/*
 * Stateless callback object; invoking it has no effect at all.
 */
package com.renletix.hapoalim.features.auth.login.view

internal object FingerReissueAlertAction3 : Function0<Unit> {
    override fun invoke() {
    }
}
